/*
 * Builds the five rows of a patent's detail list from one NewPatentInfo: basic info, an editable
 * memo, fees due grouped by date, the current status and the history log. Rows 0, 1 and 3 are
 * inflated once in the constructor, and getView refills those same views on every call. Rows 2 and
 * 4 are inflated anew on each call, so the child rows they add never pile up. Memo edits go to the
 * database through one background thread that every instance shares, so saves run one after
 * another in the order they were queued.
 */
package com.calnovex.pm.npm.adapter;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calnovex.pm.npm.R;
import com.calnovex.pm.npm.db.BeiwangToDbThread;
import com.calnovex.pm.npm.db.DbToPatentinfo;
import com.calnovex.pm.npm.main.RecordingActivity;
import com.calnovex.pm.npm.tool.DaiJiaoFei;
import com.calnovex.pm.npm.tool.LiShi;
import com.calnovex.pm.npm.tool.MyDate;
import com.calnovex.pm.npm.tool.NewPatentInfo;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DetailsAdapter extends BaseAdapter {
	private LayoutInflater mInflater = null;
	private LinearLayout ll_daijiaofei_add;
	private LinearLayout ll_lishijilu_add;
	private Context context;
	/**
	 * Scratch references that getView reuses for each fee or history row while it builds rows 2
	 * and 4. djhjView keeps the latest total row so that a later fee on the same date can hide it.
	 */
	private View djrqView, djmcView,djhjView,lsrqView,lseventView;
	private View convertView0,convertViewbw, convertView2;
	private NewPatentInfo npinfo;

	private TextView tv_djf_rq, tv_djf_mc, tv_djf_je ,tv_djf_hj;
	private TextView tv_lsdate,tv_lsbq,tv_lsevent;
	// 以下是上面的第一个模块的
	private TextView tv_details_zhuti_sqh;// 申请号
	private TextView tv_details_zhuti_zlname;// 专利名称
	private TextView tv_details_zhuti_zlStatus;// 专利状态
	private RelativeLayout rl_details_zhuti_icon;// 专利状态图标
	private TextView tv_details_zhuti_zltype;// 专利类型
	private Button btn_more;
	// 以下是上面的第三个模块的
	private TextView tv_sjz_event_dangqianzt;// 当前状态
	private TextView tv_sjz_time_dangqian;// 当前时间

	private  LinearLayout ll_qizhi_beiwang;// 备忘区域
	private EditText et_beiwang;// 备忘编辑器
	/**
	 * Set after the first binding of row 1 so the shared memo editor gets only one TextWatcher.
	 * addTextChangedListener adds a listener rather than replacing one, so without this flag each
	 * rebinding would add another save per keystroke.
	 */
	private boolean beiwangWatched;
	/**
	 * Static, so all adapters share one worker thread, and memo saves from any detail screen are
	 * written one at a time in submission order.
	 */
	private static final ExecutorService beiwangSaver = Executors.newSingleThreadExecutor();
	public DetailsAdapter(Context context, NewPatentInfo npinfo) {
		super();
		this.context = context;
		this.npinfo = npinfo;
		mInflater = LayoutInflater.from(context);

		// Inflated once here so that getView can hand back the same views. The child references
		// looked up below stay valid for as long as the adapter lives.
		convertView0 = mInflater.inflate(R.layout.details_item_position0, null);
		convertViewbw=mInflater.inflate(R.layout.details_item_title_beiwang, null);
		convertView2 = mInflater.inflate(
				R.layout.details_item_title_dangqianzhuangtai, null);

		btn_more=(Button)convertView0.findViewById(R.id.details_background_more);

		// 找控件
		tv_details_zhuti_sqh = (TextView) convertView0
				.findViewById(R.id.textview_position0_sqh);// 申请号
		tv_details_zhuti_zlname = (TextView) convertView0
				.findViewById(R.id.textview_position0_name);// 专利名称
		tv_details_zhuti_zlStatus = (TextView) convertView0
				.findViewById(R.id.textview_position0_status);// 专利状态
		rl_details_zhuti_icon = (RelativeLayout) convertView0
				.findViewById(R.id.relativelayout_position0_icon);// 专利状态图标
		tv_details_zhuti_zltype = (TextView) convertView0
				.findViewById(R.id.textview_position0_type);// 专利类型

		// 以下是当前状态和当前时间
		tv_sjz_event_dangqianzt = (TextView) convertView2
				.findViewById(R.id.tv_sjz_event_dangqianzt);
		tv_sjz_time_dangqian = (TextView) convertView2
				.findViewById(R.id.tv_sjz_time_dangqian);

		//备忘
		ll_qizhi_beiwang=(LinearLayout)convertViewbw.findViewById(R.id.qizhi_beiwang);
		et_beiwang = (EditText) convertViewbw.findViewById(R.id.et_beiwang);

	}

	@Override
	public int getCount() {
		// Fixed row count. Positions 0 to 3 each have their own case, and position 4 falls to the
		// default branch, the history log.
		return 5;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// An exception in any branch, such as a null status or a non-numeric fee amount or history
		// label, lands in the outer catch. That catch shows a toast and still returns convertView
		// as far as it was filled; for rows 2 and 4 this is the partly built fresh view.
		try {
			switch (position) {
			case 0:
				// 专利基本信息模块
				convertView = convertView0;
				try{
					String typn = npinfo.getBiaoShiFu();

					// An identifier containing 210 hides the more button; any other opens
					// RecordingActivity with the plain application number. The inner catch keeps a
					// failure here, such as a null identifier, from skipping the text fields
					// below.
					if(typn.contains("210")){
						btn_more.setVisibility(View.GONE);
					}
					else{
						btn_more.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent=new Intent(context, RecordingActivity.class);
								intent.putExtra("npinfo_sqh",npinfo.getShenQingHao());
								context.startActivity(intent);
							}
						});
					}

				}
				catch (Exception e){
					e.printStackTrace();
				}


				tv_details_zhuti_sqh.setText(npinfo.getShenQingHaoDian());// 申请号
				tv_details_zhuti_zlname.setText(npinfo.getFaMingMingCheng());// 专利名称
				Log.d("WW", "NAME: " + npinfo.getFaMingMingCheng());
				// 点击专利名称时改为跑马灯显示
				tv_details_zhuti_zlname.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Switches truncation to marquee on click. Nothing switches it back, so
						// the name keeps this mode for as long as the adapter lives.
						tv_details_zhuti_zlname.setEllipsize(TextUtils.TruncateAt.MARQUEE);

					}
				});

				// Status 1 shows green and 2 shows grey; any other value falls to the
				// under-examination yellow. A null status throws and reaches the outer catch.
				if (npinfo.getZhuanLiZhuangTai().equals("1")) {// 有权状态
					tv_details_zhuti_zlStatus.setText("有\t权");
					rl_details_zhuti_icon.setBackgroundResource(R.color.oldgreen);
				} else if (npinfo.getZhuanLiZhuangTai().equals("2")) {// 无权状态
					tv_details_zhuti_zlStatus.setText("无\t权");
					rl_details_zhuti_icon.setBackgroundResource(R.color.xiaohui);
				} else {// 审查状态
					tv_details_zhuti_zlStatus.setText("审\t中");
					rl_details_zhuti_icon.setBackgroundResource(R.color.oldyellow);
				}
				tv_details_zhuti_zltype.setText(npinfo.getZhuanLiLeiXing());// 专利类型
				break;
			case 1:

				// 备忘模块
				convertView=convertViewbw;

                DbToPatentinfo dbToPatentinfo = null;
                try {
                    // If the constructor fails, the exception is printed and dbToPatentinfo stays
                    // null.
                    dbToPatentinfo = new DbToPatentinfo(npinfo.getShenQingHao(), context, 2);// 备忘模式
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A null or empty stored memo leaves the editor holding whatever text it already
                // had. Once the watcher exists, this setText fires it, so every later rebinding of
                // row 1 queues one save of the loaded text.
                if(dbToPatentinfo.getBeiwang()!=null&&!dbToPatentinfo.getBeiwang().equals("")) {
                    et_beiwang.setText(dbToPatentinfo.getBeiwang());
                }


				//监听EditText中的内容更改（编辑器只有一个，监听只加一次）
				if (!beiwangWatched) et_beiwang.addTextChangedListener(new TextWatcher() {
					@Override
					public void beforeTextChanged(CharSequence s, int start,
											  int count, int after) {

					}

					@Override
					public void onTextChanged(CharSequence s, int start, int before,
										  int count) {

					}

					@Override
					public void afterTextChanged(Editable s) {
						// Each keystroke queues a save; the saves run one at a time, in order.
						saveTheBeiwang();
					}
				});
				beiwangWatched = true;

				//关闭的同时保存数据
				ll_qizhi_beiwang.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						et_beiwang.clearFocus();
						saveTheBeiwang();
					}

				});

				et_beiwang.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						et_beiwang.requestFocus();
					}
				});


				break;
			case 2:
				// 费用提醒模块
				convertView = mInflater
						.inflate(R.layout.details_item_title_feiyongtixing, null);
				// Row 2 starts from a fresh layout on each call, so the fee rows added below go
				// into an empty container.
				ll_daijiaofei_add = (LinearLayout) convertView
						.findViewById(R.id.linearlayout_add_daijiao);
				List<DaiJiaoFei> listdjf = npinfo.getFeiYongTiXing();
				// Fees are taken in list order and grouped by equal consecutive dates. A new date
				// adds a date row and its first fee, and resets heji to that amount. Each further
				// fee on the same date adds its fee row, adds its amount to heji and appends a new
				// total row, hiding the previous total once chongfu exceeds 1. Example: 100, 200
				// and 50 on one date give a 300 total after the second fee, which the third fee
				// hides when it adds a 350 total. A date with a single fee gets no total.
				int chongfu = 1;// 重复,至少得是2才算重复
				String dateqian = "";
				int heji = 0;
				if (listdjf != null && listdjf.size() > 0) {
					for (DaiJiaoFei djf : listdjf) {
						String date = djf.getDaiJiaoRiQi();
						// 如果当前行的日期与上一行的日期重复了,就不显示日期
						// 如果当前行的日期与上一行的日期不重复，就显示，并初始化chongfu为1

						if (date.equals(dateqian)) {// 重复
							
							if (chongfu > 1) {// 当  重复的第一次 出现时就要删除 合计
								System.out.println("删除上次合计");
								djhjView.setVisibility(View.GONE);
								
							}
							
							chongfu++;
							djmcView = mInflater.inflate(
										R.layout.details_item_dj_mingcheng, null);

								tv_djf_mc = (TextView) djmcView
										.findViewById(R.id.tv_sjz_event_djname);
								tv_djf_mc.setText(djf.getDaiJiaoMingCheng());

								tv_djf_je = (TextView) djmcView
										.findViewById(R.id.tv_sjz_event_djje);
								tv_djf_je.setText(djf.getDaiJiaoJinE());
								
								djhjView = mInflater.inflate(
										R.layout.details_item_dj_heji, null);
								tv_djf_hj = (TextView) djhjView
										.findViewById(R.id.tv_sjz_heji_dj);
								
								// Amounts must parse as int. A non-numeric amount throws, and the
								// outer catch ends the list at that fee.
								int jine=Integer.parseInt(djf.getDaiJiaoJinE());
								ll_daijiaofei_add.addView(djmcView);
								
									heji+=jine;
							

						} else {// 不重复
							
							//日期
							djrqView = mInflater.inflate(
									R.layout.details_item_dj_riqi, null);
							tv_djf_rq = (TextView) djrqView
									.findViewById(R.id.tv_sjz_time_dj);
							
							// 逾期
							if (MyDate.isEarlierThanToday(djf.getDaiJiaoRiQi())) {// 当前面的时间早于当前时间
								tv_djf_rq.setText(djf.getDaiJiaoRiQi()
										+ "(逾期)");

							} else {
								tv_djf_rq.setText(djf.getDaiJiaoRiQi());
							}
							chongfu = 1;
							
							//费用名称
							djmcView = mInflater.inflate(
									R.layout.details_item_dj_mingcheng, null);

							tv_djf_mc = (TextView) djmcView
									.findViewById(R.id.tv_sjz_event_djname);
							tv_djf_mc.setText(djf.getDaiJiaoMingCheng());

							tv_djf_je = (TextView) djmcView
									.findViewById(R.id.tv_sjz_event_djje);
							tv_djf_je.setText(djf.getDaiJiaoJinE());
							
							//第二层加入日期
							ll_daijiaofei_add.addView(djrqView);
							
							//合计
							
							int jine=Integer.parseInt(djf.getDaiJiaoJinE());
							heji=jine;
							
							ll_daijiaofei_add.addView(djmcView);
						}
						
						// Reached only for the second and later fees of one date. The total is
						// added after that fee's row, so it sits at the end of the group.
						if(chongfu>1)
						{
							// 在末尾加入合计
							ll_daijiaofei_add.addView(djhjView);
							tv_djf_hj.setText(String.valueOf(heji));
						}
						// Remembered so the next fee can be compared with this one. Only adjacent
						// entries group, so a date that comes back after a different date starts a
						// new group.
						dateqian = date;
						// 每一次循环都要把这次的材料记录到下次循环当中去...

					}
				} 
				else {// 无数据
					djrqView = mInflater
								.inflate(R.layout.details_item_dj_riqi, null);
					tv_djf_rq = (TextView) djrqView
								.findViewById(R.id.tv_sjz_dj_jztext);
					// With no fees, status 2 gets one message and any other status gets another.
					// This row uses the tv_sjz_dj_jztext view of the date layout.
					if(npinfo.getZhuanLiZhuangTai().equals("2")){
						tv_djf_rq.setText("无应缴费用");
					}
					else{
						tv_djf_rq.setText("暂无应缴费用");
					}

					ll_daijiaofei_add.addView(djrqView);

				}
				break;
			case 3:
				// 当前状态模块
				convertView = convertView2;
				// 以下是当前状态和当前时间
				String dangQianZhuangTai = npinfo.getDangQianZhuangTai();
				// A null or empty current status falls back to the fixed default text. The time
				// beside it is always today's date from MyDate, not a date taken from the record.
				if (dangQianZhuangTai != null && !dangQianZhuangTai.equals(""))
					tv_sjz_event_dangqianzt.setText(dangQianZhuangTai);
				else
					tv_sjz_event_dangqianzt.setText("专利局审查中");
				tv_sjz_time_dangqian.setText(MyDate.getTodayStr());
				break;
			default:
				// 历史记录模块
				convertView = mInflater.inflate(
						R.layout.details_item_title_lishijilu, null);
				ll_lishijilu_add = (LinearLayout) convertView
						.findViewById(R.id.linearlayout_add_lishi);
				List<LiShi> lslist = npinfo.getLiShiJiLu();// 往来查询
				Log.d("LL", ">>>>>>>>>>>>>" + lslist);
				if (lslist != null && lslist.size() > 0) {
					// 初始化view
					for (LiShi ls : lslist) {
						// 第一行的日期
						lsrqView = mInflater.inflate(R.layout.details_item_ls_date, null);
						tv_lsbq = (TextView) lsrqView
								.findViewById(R.id.tv_sjz_date_lsbiaoqian);
						tv_lsdate = (TextView) lsrqView
								.findViewById(R.id.tv_sjz_date_ls);
						lseventView = mInflater.inflate(R.layout.details_item_ls_event, null);
						tv_lsevent = (TextView) lseventView
								.findViewById(R.id.tv_sjz_event_lsevent);
						// Labels 1 to 5 map to a bracketed tag; any other number leaves the tag as
						// the fresh layout has it. A non-numeric label throws to the outer catch.
						int biaoqian=Integer.valueOf(ls.getLiShiBiaoQian());
						switch(biaoqian){
							case 1:
								tv_lsbq.setText("[交费]");
								break;
							case 2:
								tv_lsbq.setText("[发文]");
								break;
							case 3:
								tv_lsbq.setText("[发证]");
								break;
							case 4:
								tv_lsbq.setText("[公告]");
								break;
							case 5:
								tv_lsbq.setText("[提交文件]");
								break;
						}

						tv_lsdate.setText(ls.getLiShiRiQi());
						tv_lsevent.setText(ls.getLiShiShiJian());

						// Each entry adds its date row and then its event row, in list order.
						ll_lishijilu_add.addView(lsrqView);
						ll_lishijilu_add.addView(lseventView);
					}

				} else {// 当历史记录为空时
					lsrqView = mInflater.inflate(R.layout.details_item_ls_date, null);
					tv_lsbq = (TextView) lsrqView
							.findViewById(R.id.tv_sjz_date_lsbiaoqian);
					// The empty case reuses the date layout and sets only its tag text.
					tv_lsbq.setText("历史记录为空");

					ll_lishijilu_add.addView(lsrqView);

				}

				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast toast = Toast.makeText(context, "好像出错了！",
					Toast.LENGTH_LONG);
			toast.setGravity(Gravity.BOTTOM, 0, 300);
			toast.show();
		}
		return convertView;

	}


	/**
	 * 以下是保存备忘的方法savethebeiwang
	 */
	private void saveTheBeiwang(){
		ContentValues cv = new ContentValues();
		// The memo is keyed by the first 12 characters of the application number, both in the
		// values and for BeiwangToDbThread. A shorter number throws
		// StringIndexOutOfBoundsException here on the UI thread. The text is read at this point,
		// so each queued save carries the editor content from the moment it was queued.
		cv.put("sqh", npinfo.getShenQingHao().substring(0,12));
		cv.put("beiwang", et_beiwang.getText().toString());
		beiwangSaver.execute(new BeiwangToDbThread(cv, context, npinfo.getShenQingHao().substring(0,12)));
	}
}
