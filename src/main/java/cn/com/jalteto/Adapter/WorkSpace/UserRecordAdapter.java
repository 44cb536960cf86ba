/*
 * Binds a list of task submission records for one workspace member to list rows. Each row shows
 * that member's avatar and name, a label and content text chosen by the record's task type, an
 * optional swipeable image pager with a page counter, and a preview of the first comment. The
 * constructor receives the record list and the member entity, and getCount and getView read them
 * on every bind. Tapping an image opens an image activity, while the comment links pass the row
 * position to a listener that callers register through setAdapterOnClickListener.
 */
package cn.com.jalteto.Adapter.WorkSpace;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.quareren.R;

import cn.com.jalteto.Activity.CommunityActivity.ImagesActivity;
import cn.com.jalteto.Adapter.HomeModule.pay.BannerWorkSpacePictureAdapter;
import cn.com.jalteto.Interface.AdapterOnClickListener;
import cn.com.jalteto.View.AutoScrollViewPager;
import cn.com.jalteto.util.ImageLoaderTool;
import cn.com.jalteto.util.StringUtils;
import cn.com.jalteto.util.ViewUtil;
import cn.com.ralratra.entity.PaymentWeight.CommentRecordEntity;
import cn.com.ralratra.entity.WorkSpace.ScheduleTaskItemsEntity;
import cn.com.ralratra.entity.WorkSpace.WorkSpaceImageEntity;
import cn.com.ralratra.entity.WorkSpace.WorkSpaceMemberEntity;

import java.util.ArrayList;

public class UserRecordAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;// 布局装载器对象
	/**
	 * The constructor replaces this with its argument and keeps that reference, so getCount and
	 * getView see whatever list the caller passed in.
	 */
	private ArrayList<ScheduleTaskItemsEntity> mScheduleTaskItemsEntities = new ArrayList<ScheduleTaskItemsEntity>();
	/**
	 * One member for every row: each row shows this avatar and name whatever the record is.
	 */
	private WorkSpaceMemberEntity mWorkSpaceMemberEntity;

	@Override
	public int getCount() {
		return mScheduleTaskItemsEntities.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the record, so getItem yields an Integer equal
		// to its argument.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public UserRecordAdapter(Context context, ArrayList<ScheduleTaskItemsEntity> scheduleTaskItemsEntity, WorkSpaceMemberEntity workSpaceMemberEntity) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(mContext);
		this.mScheduleTaskItemsEntities = scheduleTaskItemsEntity;
		this.mWorkSpaceMemberEntity = workSpaceMemberEntity;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		// Child views are inflated and looked up only for a new row. Recycled rows reuse the
		// ViewHolder stored as the tag, so every view state set below must be reset on each bind.
		if (convertView == null) {
			convertView = View.inflate(parent.getContext(), R.layout.item_workpace_recordfood, null);
			mHolder = new ViewHolder();
			convertView.setTag(mHolder);
			mHolder.ll_more_comment = (LinearLayout) convertView.findViewById(R.id.ll_more_comment); // 评论区域
			mHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name); // 用户名字
			mHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time); // 提交时间
			mHolder.im_head = (ImageView) convertView.findViewById(R.id.im_head); // 用户头像
			mHolder.bar_banner_viewpager = (AutoScrollViewPager) convertView.findViewById(R.id.bar_banner_viewpager); // 显示图片的viewpager
			mHolder.tv_category = (TextView) convertView.findViewById(R.id.tv_category); // 提交的类别
			mHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content); // 该日志的内容
			mHolder.tv_iamge_index = (TextView) convertView.findViewById(R.id.tv_imageindex); // 图片的index
			mHolder.tv_eat_time = (TextView) convertView.findViewById(R.id.tv_eat_time); // 就餐时间（用餐时间）
			mHolder.tv_look_more = (TextView) convertView.findViewById(R.id.tv_look_more); // 查看更多
			mHolder.tv_comment_content = (TextView) convertView.findViewById(R.id.tv_comment_content); // 评论的内容
			mHolder.tv_comment_click = (TextView) convertView.findViewById(R.id.tv_comment_click); // 查看点评
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}

		ScheduleTaskItemsEntity scheduleTaskItemsEntity = mScheduleTaskItemsEntities.get(position);
		// 显示用户信息
		ImageLoaderTool.displaySrcImage(mHolder.im_head, mWorkSpaceMemberEntity.getHeadImgUrl(), 0);
		mHolder.tv_name.setText(mWorkSpaceMemberEntity.getMemberName());
		// 显示用户提交的信息

		String contentStr = "";

		// 就餐时间只在餐类任务中显示，复用的视图需先隐藏
		mHolder.tv_eat_time.setVisibility(View.GONE);

		// Task type picks the label and content. 41 to 44 are meals and also show the eating time
		// from getExcDate, 5 is exercise, 61 to 66 are body measurements in cm, 7 is sleep shown
		// as start-end times, and 8 is weight in kg. For any other type contentStr stays empty.
		int taskType = scheduleTaskItemsEntity.getTaskType();
		if (taskType == 41) {
			mHolder.tv_category.setText("提交了早餐");
			mHolder.tv_eat_time.setVisibility(View.VISIBLE);
			mHolder.tv_eat_time.setText("就餐时间 " + ViewUtil.getStringHMForDate(scheduleTaskItemsEntity.getExcDate()));
			contentStr = scheduleTaskItemsEntity.getTaskContent();
		} else if (taskType == 42) {
			mHolder.tv_category.setText("提交了午餐");
			mHolder.tv_eat_time.setVisibility(View.VISIBLE);
			mHolder.tv_eat_time.setText("就餐时间 " + ViewUtil.getStringHMForDate(scheduleTaskItemsEntity.getExcDate()));
			contentStr = scheduleTaskItemsEntity.getTaskContent();
		} else if (taskType == 43) {
			mHolder.tv_category.setText("提交了晚餐");
			mHolder.tv_eat_time.setVisibility(View.VISIBLE);
			mHolder.tv_eat_time.setText("就餐时间 " + ViewUtil.getStringHMForDate(scheduleTaskItemsEntity.getExcDate()));
			contentStr = scheduleTaskItemsEntity.getTaskContent();
		} else if (taskType == 44) {
			mHolder.tv_category.setText("提交了加餐");
			mHolder.tv_eat_time.setVisibility(View.VISIBLE);
			mHolder.tv_eat_time.setText("就餐时间 " + ViewUtil.getStringHMForDate(scheduleTaskItemsEntity.getExcDate()));
			contentStr = scheduleTaskItemsEntity.getTaskContent();
		} else if (taskType == 5) {
			mHolder.tv_category.setText("提交了运动");
			contentStr = scheduleTaskItemsEntity.getTaskContent();
		} else if (taskType == 61) {
			mHolder.tv_category.setText("提交了维度");
			contentStr = "我的胸围是" + StringUtils.stringToDouble(scheduleTaskItemsEntity.getTaskNumber()) + "cm";
		} else if (taskType == 62) {
			mHolder.tv_category.setText("提交了维度");
			contentStr = "我的腰围是" + StringUtils.stringToDouble(scheduleTaskItemsEntity.getTaskNumber()) + "cm";
		} else if (taskType == 63) {
			mHolder.tv_category.setText("提交了维度");
			contentStr = "我的臀围是" + StringUtils.stringToDouble(scheduleTaskItemsEntity.getTaskNumber()) + "cm";
		} else if (taskType == 64) {
			mHolder.tv_category.setText("提交了维度");
			contentStr = "我的大腿围是" + StringUtils.stringToDouble(scheduleTaskItemsEntity.getTaskNumber()) + "cm";
		} else if (taskType == 65) {
			mHolder.tv_category.setText("提交了维度");
			contentStr = "我的小腿围是" + StringUtils.stringToDouble(scheduleTaskItemsEntity.getTaskNumber()) + "cm";
		} else if (taskType == 66) {
			mHolder.tv_category.setText("提交了维度");
			contentStr = "我的上臂围是" + StringUtils.stringToDouble(scheduleTaskItemsEntity.getTaskNumber()) + "cm";
		} else if (taskType == 7) {
			mHolder.tv_category.setText("提交了睡眠");
			contentStr = "我的睡眠时间是" + ViewUtil.changeToDateForHM(scheduleTaskItemsEntity.getTaskStartTime()) + "-" + ViewUtil.changeToDateForHM(scheduleTaskItemsEntity.getTaskEndTime());
		} else if (taskType == 8) {
			mHolder.tv_category.setText("提交了体重");
			contentStr = "我的体重是" + StringUtils.stringToDouble(scheduleTaskItemsEntity.getTaskNumber()) + "kg";
		}

		// The header time comes from getTaskHandleTime, separate from the meal eating time taken
		// from getExcDate above.
		mHolder.tv_time.setText(ViewUtil.getStandardDate(scheduleTaskItemsEntity.getTaskHandleTime()));

		// A null or empty image list hides both the pager and the counter. This matters for
		// recycled rows that showed images before.
		if (scheduleTaskItemsEntity.getImgItems() == null || scheduleTaskItemsEntity.getImgItems().size() == 0) {
			mHolder.bar_banner_viewpager.setVisibility(View.GONE);
			mHolder.tv_iamge_index.setVisibility(View.GONE);
		} else {
			final ArrayList<WorkSpaceImageEntity> arrayList = scheduleTaskItemsEntity.getImgItems();
			mHolder.bar_banner_viewpager.setVisibility(View.VISIBLE);
			mHolder.tv_iamge_index.setVisibility(View.VISIBLE);
			// The counter starts at the first page, so with three images it reads 1/3.
			mHolder.tv_iamge_index.setText(1 + "/" + arrayList.size());
			final BannerWorkSpacePictureAdapter bannerSportPictureAdapter = new BannerWorkSpacePictureAdapter(mContext, arrayList);
			mHolder.bar_banner_viewpager.setAdapter(bannerSportPictureAdapter);
			final ViewHolder holder = mHolder;
			// pagePosition is zero-based, so while the pager rests on the second of three images
			// onPageScrolled writes 2/3. The listener captures the holder and image list of this
			// particular bind.
			mHolder.bar_banner_viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageSelected(int pagePosition) {
				}

				@Override
				public void onPageScrolled(int pagePosition, float positionOffset, int positionOffsetPixels) {
					holder.tv_iamge_index.setText((pagePosition + 1) + "/" + arrayList.size());
				}

				@Override
				public void onPageScrollStateChanged(int state) {
				}
			});

			bannerSportPictureAdapter.setAdapterOnClickListener(new AdapterOnClickListener() {

				@Override
				public void sendAdapterClickData(int position) {
					Intent intent = new Intent(mContext, ImagesActivity.class);
					ArrayList<String> imagesUrlList = new ArrayList<String>();
					for (int i = 0; i < arrayList.size(); i++) {
						WorkSpaceImageEntity imageEntity = arrayList.get(i);
						imagesUrlList.add(imageEntity.getImgUrl());
					}
					intent.putStringArrayListExtra("images_list", imagesUrlList);
					intent.putExtra("clickIndex", position);
					mContext.startActivity(intent);
				}
			});
		}

		mHolder.tv_content.setText(contentStr);
		// 显示评论
		if (scheduleTaskItemsEntity.getCommentList() == null || scheduleTaskItemsEntity.getCommentList().size() == 0) {
			// With no comments, only the link to view comments shows. Otherwise the comment area
			// shows the first comment, and the look-more link appears only when there are at least
			// two.
			mHolder.tv_comment_click.setVisibility(View.VISIBLE);
			mHolder.ll_more_comment.setVisibility(View.GONE);
		} else {
			mHolder.tv_comment_click.setVisibility(View.GONE);
			mHolder.ll_more_comment.setVisibility(View.VISIBLE);
			ArrayList<CommentRecordEntity> arrayList = scheduleTaskItemsEntity.getCommentList();
			if (arrayList.size() == 1) {
				mHolder.tv_look_more.setVisibility(View.GONE);
			} else {
				mHolder.tv_look_more.setVisibility(View.VISIBLE);
			}
			mHolder.tv_comment_content.setText(arrayList.get(0).getContent());
		}
		// 查看更多
		mHolder.tv_look_more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both links report the row position, not a comment index, to
				// adapterOnClickListener. It must be set through setAdapterOnClickListener before
				// either link is tapped, because onClick calls it without a null check.
				adapterOnClickListener.sendAdapterClickData(position);
			}
		});
		// 查看点评
		mHolder.tv_comment_click.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				adapterOnClickListener.sendAdapterClickData(position);
			}
		});
		return convertView;
	}

	/**
	 * Receives row positions from the look-more and view-comment links. It is separate from the
	 * banner adapter's listener that getView sets for image taps.
	 */
	private AdapterOnClickListener adapterOnClickListener;

	public AdapterOnClickListener getAdapterOnClickListener() {
		return adapterOnClickListener;
	}

	public void setAdapterOnClickListener(AdapterOnClickListener adapterOnClickListener) {
		this.adapterOnClickListener = adapterOnClickListener;
	}

	/**
	 * Caches the child view references of one inflated row so the findViewById lookups run once
	 * per row view instead of on every bind.
	 */
	class ViewHolder {
		TextView tv_iamge_index;
		TextView tv_comment_click;
		TextView tv_look_more;
		LinearLayout ll_more_comment;
		TextView tv_name;
		ImageView im_head;
		TextView tv_category;
		AutoScrollViewPager bar_banner_viewpager;
		TextView tv_time;
		TextView tv_content;
		TextView tv_eat_time;
		TextView tv_comment_content;
	}
}
