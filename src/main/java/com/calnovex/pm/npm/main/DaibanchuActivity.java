/*
 * Shows the details of one office chosen by the caller: the starting intent carries the office's
 * name as a string extra, which is mapped to a constant of the nested enum and then to a fixed
 * title and a block of contact and fee-hour text. All the text is set once in onCreate, and
 * nothing is loaded or refreshed afterwards. The only interaction is the back button, which closes
 * the screen. Callers must supply an extra named "nameofdaibanchu" whose value matches one of the
 * enum constant names exactly.
 */
package com.calnovex.pm.npm.main;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.calnovex.pm.npm.R;

public class DaibanchuActivity extends Activity {
	
	
	/**
	 * Kept in a field only to carry the extra into the lookup below; within this class it is
	 * assigned and read only in onCreate.
	 */
	private String nameOfDaibanchu;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before the findViewById calls below, because those views exist only once this
		// layout is inflated; otherwise each lookup returns null and the first setText or
		// setOnClickListener call throws.
		setContentView(R.layout.activity_daibanchu);
		
		Button btn_guide_back = (Button)findViewById(R.id.daibanchu_biaotilan_back);
		TextView tv_daibanchu_title = (TextView)findViewById(R.id.daibanchu_biaotilan_name);
		TextView tv_daibanchu_content = (TextView)findViewById(R.id.tv_daibanchu_content);
		// The extra is cast straight to String, so a non-String value stored under this key throws
		// ClassCastException here. A missing key gives null, which then fails in the lookup below.
		nameOfDaibanchu = (String) getIntent().getSerializableExtra("nameofdaibanchu");
		btn_guide_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// finish() ends only this activity, and the system then shows whichever activity
				// is beneath it on the back stack.
				finish();
			}
		});
		
		// The lookup throws rather than returning when the name is not a constant, so an unknown
		// name ends onCreate with an exception before any text is set. For example, "杭州" selects
		// the 杭州 case and sets the title to 杭州代办处.
		switch (Daibanchu.getName(nameOfDaibanchu)) {
		
		// Each case sets the title and the body together. A constant added to the enum without a
		// case here would leave both views showing whatever the layout defines.
		case 北京:
			tv_daibanchu_title.setText("北京代办处");
			tv_daibanchu_content.setText("【联系方式】\n电话：010-82612006\n地址：北京市海淀区海淀南路甲21号中关村知识产权大厦A座三层\n\n【收费时间】\n上午：8：30 —11：30  \n下午：1：00 —5：00\n（节假日除外）");
			break;
		case 长春:
			tv_daibanchu_title.setText("长春代办处");
			tv_daibanchu_content.setText("【联系方式】\n电话：0431-82760502\n地址：吉林省长春市人民大街9999号吉林省人民政府政务大厅国家知识产权局专利局长春代办处\n\n【收费时间】\n上午：8：30 — 11：30  \n下午：1：00 —3：00\n（节假日除外）");
			break;
		case 长沙:
			tv_daibanchu_title.setText("长沙代办处");
			// The embedded tab runs indent the winter line and the holiday note beneath the summer
			// afternoon hours. They are part of the displayed text, so editing them changes the
			// on-screen alignment.
			tv_daibanchu_content.setText("【联系方式】\n电话：0731-8641885\n地址：湖南省长沙市岳麓区潇湘中路113号湖南省知识产权局办公楼\n\n【收费时间】\n上午：8：00 — 12：00  \n下午：夏季3：00－4：30\n\t\t\t\t\t\t冬季2：30－4：00\n\t\t\t\t\t\t（节假日除外）");
			break;
		case 成都:
			tv_daibanchu_title.setText("成都代办处");
			tv_daibanchu_content.setText("【联系方式】\n电话：028-85530362\n地址：四川省成都市一环路南四段2号4楼\n\n【收费时间】\n上午：8:45-11:30\n下午：2:15-4:00\n（节假日除外）");
			break;
		case 福州:
			tv_daibanchu_title.setText("福州代办处");
			tv_daibanchu_content.setText("【联系方式】\n电话：0591-83276607\n地址：福建省福州市湖东路7号\n\n【收费时间】\n上午：8:00-11:30\n下午：夏季3：00－4：30\n\t\t\t\t\t\t冬季2：30－4：00\n\t\t\t\t\t\t（节假日除外）");
			break;
		case 广州:
			tv_daibanchu_title.setText("广州代办处");
			tv_daibanchu_content.setText("【联系方式】\n电话：020-87682780\n地址：广东省广州市先烈中路100号大院60号楼九楼\n\n【收费时间】\n上午：8:30—12:00\n下午：14：00-17：30\n（节假日除外）");
			break;
		case 贵阳:
			tv_daibanchu_title.setText("贵阳代办处");
			tv_daibanchu_content.setText("【联系方式】\n电话：0851-6865005\n地址：贵州省贵阳市友谊路230号(新华印刷厂内阳光产权交易所大楼一楼)\n\n【收费时间】\n9：00－16：00\n（节假日除外）");
			break;
		case 哈尔滨:
			tv_daibanchu_title.setText("哈尔滨代办处");
			tv_daibanchu_content.setText("【联系方式】\n电话：0451- 51920501\n地址：黑龙江省哈尔滨市松北区科技创新城科技大厦八楼\n\n【收费时间】\n上午：8:30-11:30\n下午：1:30-2:30\n（节假日除外）");
			break;
		case 杭州:
			tv_daibanchu_title.setText("杭州代办处");
			tv_daibanchu_content.setText("【联系方式】\n电话：0571-85116361\n地址：浙江省杭州市滨江区长河街道信诚路572号浙江省科技大市场\n\n【收费时间】\n上午：9:00-11:30\n下午：2:00-4:00\n（节假日除外）");
			break;
		case 济南:
			tv_daibanchu_title.setText("济南代办处");
			tv_daibanchu_content.setText("【联系方式】\n电话：0531-88198581\n地址：山东省济南市经十东路157号\n\n【收费时间】\n上午：8:30-11:30\n下午：1:00-4:00\n（节假日除外）");
			break;
		case 昆明:
			tv_daibanchu_title.setText("昆明代办处");
			tv_daibanchu_content.setText("【联系方式】\n电话：0871-63100572\n地址：云南省昆明市北京路542号省科技大楼12楼\n\n【收费时间】\n上午：9:00-11:30\n下午：1:30-4:00\n（节假日除外）");
			break;
		case 南京:
			tv_daibanchu_title.setText("南京代办处");
			tv_daibanchu_content.setText("【联系方式】\n电话：025-83238208\n地址：江苏省南京市中山北路49号机械大厦10楼\n\n【收费时间】\n8:30-16:00\n（节假日除外）");
			break;
		case 南宁:
			tv_daibanchu_title.setText("南宁代办处");
			tv_daibanchu_content.setText("【联系方式】\n电话：0771-2613480\n地址：广西南宁市新竹路20号5号楼1楼\n\n【收费时间】\n上午：8:00-12:00\n下午：夏季3：00－5：00\n\t\t\t\t\t\t冬季2：30－4：30\n\t\t\t\t\t\t（节假日除外）");
			break;
		case 上海:
			tv_daibanchu_title.setText("上海代办处");
			tv_daibanchu_content.setText("【联系方式】\n电话：021-54046723\n地址：上海市浦东新区世博村路340号办事大厅\n\n【收费时间】\n上午：9:00-11:30\n下午：12:00-16:00\n（节假日除外）");
			break;
		case 深圳:
			tv_daibanchu_title.setText("深圳代办处");
			tv_daibanchu_content.setText("【联系方式】\n电话：0755-26617303\n地址：广东省深圳市南山区高新区南区学府路深圳软件产业基地4栋C座六楼\n\n【收费时间】\n上午：8:30-11:30\n下午：2:00-5:30\n（节假日除外）");
			break;
		case 沈阳:
			tv_daibanchu_title.setText("沈阳代办处");
			tv_daibanchu_content.setText("【联系方式】\n电话：024-86916001\n地址：辽宁省沈阳市皇姑区陵东街2号\n\n【收费时间】\n上午：8:00-11:30\n下午：1:00-3:30\n（节假日除外）");
			break;
		case 石家庄:
			tv_daibanchu_title.setText("石家庄代办处");
			tv_daibanchu_content.setText("【联系方式】\n电话：0311-81588844\n地址：河北省石家庄市青园街233号河北省科技情报研究院办公楼2层\n\n【收费时间】\n上午：8:30-12:00\n下午：1:30-5:30\n（节假日除外）");
			break;
		case 天津:
			tv_daibanchu_title.setText("天津代办处");
			tv_daibanchu_content.setText("【联系方式】\n电话：022-23039869\n地址：天津市华苑产业区华天道6号海泰大厦G座一层\n\n【收费时间】\n上午：8:30-11:30\n下午：13:30-16:30\n（节假日除外）");
			break;
		case 乌鲁木齐:
			tv_daibanchu_title.setText("乌鲁木齐代办处");
			tv_daibanchu_content.setText("【联系方式】\n电话：0991-8854868\n地址：新疆维吾尔自治区乌鲁木齐光明路26号建设广场(彩楼)B座17F\n\n【收费时间】\n夏季上午：10：00－1：00 \n下午：4：00－5：30\n冬季上午：10：30－1：30\n下午：3：30－5：30\n（节假日除外）");
			break;
		case 武汉:
			tv_daibanchu_title.setText("武汉代办处");
			tv_daibanchu_content.setText("【联系方式】\n电话：027-87641839\n地址：湖北省武汉市武昌广八路8号\n\n【收费时间】\n上午：8:00-11:30\n下午：2:30-4:00\n（节假日除外）");
			break;
		case 西安:
			tv_daibanchu_title.setText("西安代办处");
			tv_daibanchu_content.setText("【联系方式】\n电话：029-88339115\n地址：陕西省西安市高新区锦业路1号都市之门B座2楼（科技大市场内）\n\n【收费时间】\n上午：9:00-12:00\n下午：1:00-5:00\n（节假日除外）");
			break;
		case 郑州:
			tv_daibanchu_title.setText("郑州代办处");
			tv_daibanchu_content.setText("【联系方式】\n电话：0371-65977156\n地址：郑州市金水区农业路东段28号报业大厦17楼1704房间\n\n【收费时间】\n夏季上午：8:30-11:30 \n下午：3：00－4：00\n冬季上午：8:30-11:30\n下午：2：00－3：30\n（节假日除外）");
			break;
		case 重庆:
			tv_daibanchu_title.setText("重庆代办处");
			tv_daibanchu_content.setText("【联系方式】\n电话：023-67900002\n地址：重庆市北部新区黄山大道中段55号附2号两江创新创业大厦（麒麟座D，两江知识产权法院楼上）第3层\n\n【收费时间】\n夏季上午：8:30-12:00\n下午：2：00－6：00\n冬季上午：9：00-12：00\n下午：1：30－5：30\n（节假日除外）");
			break;
		case 南昌:
			tv_daibanchu_title.setText("南昌代办处");
			tv_daibanchu_content.setText("【联系方式】\n电话：0791-6208199\n地址：江西省南昌市省政府大院南一路7号\n\n【收费时间】\n上午：8:30-12:00 \n下午：1:30-4:00\n（节假日除外）");
			break;
		case 银川:
			tv_daibanchu_title.setText("银川代办处");
			tv_daibanchu_content.setText("【联系方式】\n电话：0951-6981607\n地址：宁夏银川市金凤区正源北街和信创展中心十四层\n\n【收费时间】\n上午：8:30-12:00 \n下午：14：00-16：30\n（节假日除外）");
			break;
		case 苏州:
			// This title ends in 分理处 rather than 代办处, so titles are written out per case and
			// cannot be built from the constant name.
			tv_daibanchu_title.setText("苏州分理处");
			tv_daibanchu_content.setText("【联系方式】\n电话：0512-67061881\n地址：江苏省苏州市干将东路178号苏州自主创新广场2号楼302室\n\n【收费时间】\n上午：9:00-12：00  \n下午：1:00-3:30\n（节假日除外）");
			break;
		case 合肥:
			tv_daibanchu_title.setText("合肥代办处");
			tv_daibanchu_content.setText("【联系方式】\n电话：0551-62999799\n地址：安徽省合肥市马鞍山路509号省政务大厦C1区三楼\n\n【收费时间】\n上午：9:00-12：00   \n下午：1:30-4:00\n（节假日除外）");
			break;
		case 兰州:
			tv_daibanchu_title.setText("兰州代办处");
			tv_daibanchu_content.setText("【联系方式】\n电话：0931-4810791\n地址：甘肃省兰州市平凉路533号\n\n【收费时间】\n上午：9：00-11:40   \n下午：14:30-17:00\n（节假日除外）");
			break;
		case 海口:
			tv_daibanchu_title.setText("海口代办处");
			tv_daibanchu_content.setText("【联系方式】\n电话：0898-65393857\n地址：海南省海口市海府路89号国家知识产权局专利局海口代办处\n\n【收费时间】\n上午：9：00-11:00   \n下午：14:30-16:00\n（节假日除外）");
			break;
		case 太原:
			tv_daibanchu_title.setText("太原代办处");
			tv_daibanchu_content.setText("【联系方式】\n电话：0351- 8330650\n地址：山西省太原市长治路226号高新动力港5层\n\n【收费时间】\n上午：9:00-11:00   \n下午：15:00-16:30\n（节假日除外）");
			break;
		case 西宁:
			tv_daibanchu_title.setText("西宁代办处");
			tv_daibanchu_content.setText("【联系方式】\n电话：0971-6310956\n地址：青海省西宁市城西区新宁路4号科技创新服务大厅4楼\n\n【收费时间】\n上午：9:00-12:00   \n下午：14:30-17:00\n（节假日除外）");
			break;
		case 呼和浩特:
			tv_daibanchu_title.setText("呼和浩特代办处");
			tv_daibanchu_content.setText("【联系方式】\n电话：0471-5203375\n地址：内蒙古自治区呼和浩特市昭乌达路70号内蒙古科技大厦1100室\n\n【收费时间】\n上午：9:00-12:00   \n下午：14:30-17:00\n（节假日除外）");
			break;
		default:
			break;
		}
	}
	
	/**
	 * One constant per office, and the constant names are the exact strings callers pass in the
	 * extra. Renaming a constant breaks any caller that still sends the old name.
	 */
	public enum Daibanchu{
		北京,长春,长沙,成都,福州,广州,贵阳,哈尔滨,杭州,济南,昆明,南京,南宁,上海,深圳,沈阳,石家庄,天津,
		乌鲁木齐,武汉,西安,郑州,重庆,南昌,银川,苏州,合肥,兰州,海口,太原,西宁,呼和浩特;
	    public static Daibanchu getName(String name){
	    	 // Lower-casing leaves Chinese characters unchanged, so "北京" maps to 北京 as is. valueOf
	    	 // throws IllegalArgumentException for a name that matches no constant, and
	    	 // toLowerCase throws NullPointerException on null. In neither case is a value
	    	 // returned.
	    	 return valueOf(name.toLowerCase());
	    }
	}

}
