/*
 * Shows the saved patents as list rows and reuses row views through a ViewHolder kept in each
 * view's tag. A tap opens DetailsActivity for that row and greys its text. A long press fills the
 * shared dialog builder with delete, copy and cancel actions and shows it. Deleting removes the
 * record from the patentinfo table and from mMessageItems, then refreshes the list, so the list
 * given to setmMessageItems is changed in place.
 */
package com.calnovex.pm.npm.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnovex.pm.npm.R;
import com.calnovex.pm.npm.db.MessageBean;
import com.calnovex.pm.npm.db.SqliteDBConnect;
import com.calnovex.pm.npm.main.DetailsActivity;
import com.calnovex.pm.npm.tool.Sqh12to13;

import java.util.ArrayList;
import java.util.List;

// 子listview列表的数据适配器
public class PrivateListingAdapter extends BaseAdapter {
	private LayoutInflater mInflater;

	private Context mContext;// 上下文

	/**
	 * Replaced wholesale by setmMessageItems. getCount swaps a null list for an empty one, so
	 * passing null shows no rows.
	 */
	private List<MessageBean> mMessageItems = new ArrayList<MessageBean>();

	/**
	 * One builder serves every row. Each long press resets its title and all three buttons before
	 * show, so the dialog always reflects the row pressed last.
	 */
	private AlertDialog.Builder mAdb;

	private ClipboardManager myClipboard;

	// 专利状态图标的三个常量值
	public static final int SHENZHONG = 0;// 审中
	public static final int YOUQUAN = 1;// 有权
	public static final int WUQUAN = 2;// 无权

	public PrivateListingAdapter(Context context, AlertDialog.Builder adb,
			ClipboardManager myClipboard) {
		this.myClipboard = myClipboard;
		this.mContext = context;
		mAdb = adb;
		mInflater = LayoutInflater.from(mContext);
	}

	public void setmMessageItems(List<MessageBean> mMessageItems) {
		this.mMessageItems = mMessageItems;
	}

	@Override
	public int getCount() {
		if (mMessageItems == null)
			mMessageItems = new ArrayList<MessageBean>();
		return mMessageItems.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the row's application number rather than the bean.
		return mMessageItems.get(position).getSqh();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	@SuppressLint({ "NewApi", "ResourceAsColor" })
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Child views are looked up only for a newly inflated row; a recycled row gets its holder
		// back from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.listview_children, null);
			holder.main_son_sqh_dian = (TextView) convertView
					.findViewById(R.id.main_son_sqh_dian);
			holder.main_son_name_zl = (TextView) convertView
					.findViewById(R.id.main_son_name_zl);
			holder.main_son_date_sq = (TextView) convertView
					.findViewById(R.id.main_son_date_sq);
			holder.main_son_typeandstate = (TextView) convertView
					.findViewById(R.id.main_son_typeandstate);
			holder.main_son_remindbool = (ImageView) convertView
					.findViewById(R.id.main_son_remindbool);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 在这里设计子视图的点击监听
		// 设置文字和图片
		MessageBean item = mMessageItems.get(position);
		holder.main_son_sqh_dian.setText(item.sqhdian);
		// A recycled row may carry the grey of a row clicked before; it starts unread again.
		holder.main_son_sqh_dian.setTextColor(Color.parseColor("#212121"));
		holder.main_son_name_zl.setTextColor(Color.parseColor("#212121"));

		if (item.zlname.equals("重叠图案投影仪"))
			holder.main_son_name_zl.setText(item.zlname + "【示例】");
		else
			holder.main_son_name_zl.setText(item.zlname);
		holder.main_son_date_sq.setText(item.zlsqr);
		holder.main_son_typeandstate.setText(item.zltype);
		// The listeners keep the position the row was bound at. A listener that fires after items
		// were removed still uses the old position.
		final ViewHolder holder1 = holder;
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent2 = new Intent();
				intent2.putExtra("sqh13", mMessageItems.get(position)
						.getSqh());
				// The extra mark is set to 1 for DetailsActivity, and the sqh13 extra carries the
				// stored value unchanged.
				intent2.putExtra("mark", 1);
				intent2.setClass(mContext, DetailsActivity.class);
				mContext.startActivity(intent2);
				// Marks the row as read by greying its text, until the row is bound again.
				holder1.main_son_sqh_dian.setTextColor(Color
						.parseColor("#999999"));
				holder1.main_son_name_zl.setTextColor(Color
						.parseColor("#999999"));
			}
		});

		convertView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// 弹出删除对话框
				// 将申请号从12位转为13位
				Sqh12to13 bsqh = new Sqh12to13(mMessageItems.get(position)
						.getSqh());
				// The title and the copied text use the converted number, while the delete below
				// matches rows on the stored sqh.
				final String bsqh13 = bsqh.getSqh();
				mAdb.setTitle("       申请号：" + bsqh13);
				mAdb.setPositiveButton("删除",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								SqliteDBConnect db_long = new SqliteDBConnect(
										mContext);
								SQLiteDatabase db2 = db_long
										.getReadableDatabase();
								try {
									// Deletes every patentinfo row whose sqh equals this row's
									// value, then drops the item at the bound position and
									// redraws. If either step throws, only a message is printed
									// and the list is left unchanged. Both handles are closed
									// after success or failure.
									db2.delete("patentinfo", "sqh=?",
											new String[] { String.valueOf(mMessageItems.get(position)
													.getSqh()) });
									mMessageItems.remove(position);
									notifyDataSetChanged();
									System.out.println("删除成功");
								} catch (Exception e) {
									System.out.println("删除失败");
								}
								db_long.close();
								db2.close();

							}
						});
				mAdb.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface arg0, int arg1) {
							}
						});
				mAdb.setNeutralButton("复制",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								// 将文本内容放到系统剪贴板里。
								myClipboard.setText(bsqh13);
							}
						});
				mAdb.show();
				// Returning true consumes the long press, so the plain click listener does not
				// also fire.
				return true;
			}
		});
		// 设置专利状态图标
		switch (item.iconColor) {
		case SHENZHONG:
			holder.main_son_typeandstate
					.setBackgroundResource(R.drawable.icon_type_yellow);
			break;
		case YOUQUAN:
			holder.main_son_typeandstate
					.setBackgroundResource(R.drawable.icon_type_green);
			break;
		case WUQUAN:
			holder.main_son_typeandstate
					.setBackgroundResource(R.drawable.icon_type_grey);
			break;
		}
		// 设置是否有消息提醒
		if (item.icontixing) {
			holder.main_son_remindbool.setBackgroundResource(R.drawable.tixing);
		} else {
			// Clearing with 0 matters because a recycled row may still show the reminder icon of
			// its previous item.
			holder.main_son_remindbool.setBackgroundResource(0);
		}
		return convertView;
	}

	/**
	 * Holds one row's child views so that binding a recycled row skips findViewById.
	 */
	private static class ViewHolder {
		public TextView main_son_sqh_dian;
		public TextView main_son_name_zl;
		public TextView main_son_date_sq;
		public TextView main_son_typeandstate;
		public ImageView main_son_remindbool;
	}
}
