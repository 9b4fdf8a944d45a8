/*
 * Binds a list of StuFile study materials to list rows, showing name, subject, knowledge points,
 * upload date, format and description, plus a collect toggle and a download button. Rows are
 * recycled through a ViewUnit holder kept in each view's tag. The collect buttons flip the item's
 * isCollected flag and rebind through notifyDataSetChanged. The download button opens a local copy
 * if one exists; otherwise it sends a start message to the shared Handler and starts a
 * DownFileThread with that Handler. A row shows a progress ring instead of the button while its
 * fileLoad lies between 1 and 99.
 */
package com.melsatix.remotetutor.activity.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.miratra.util.LogUtil;
import com.miratra.util.OpenFileUtil;
import com.miratra.util.StringUtil;
import com.miratra.util.Tool;
import com.melsatix.remotetutor.activity.bean.StuFile;
import com.melsatix.remotetutor.activity.utils.AppUtils;
import com.melsatix.remotetutor.activity.utils.DownFileThread;
import com.melsatix.remotetutor.activity.utils.FileUtil;
import com.melsatix.remotetutor.activity.widget.RoundProgressBar;
import com.melsatix.remotetutorapp.R;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 *使用了holder 
 * 
 */
public class ClassRoomFileAdapter extends BaseAdapter {
	private Context context;
	private List<StuFile> list;
	private Handler hand;

	/**
	 * The list reference is kept as given, so edits the caller makes to it appear after the next
	 * notifyDataSetChanged.
	 */
	public ClassRoomFileAdapter(Context context, List<StuFile> list, Handler hand) {
		this.context = context;
		this.list = list;
		this.hand = hand;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View view, ViewGroup arg2) {
		ViewUnit holder = null;
		// A row is inflated and its views looked up only when there is no recycled view; otherwise
		// the holder stored in the tag is reused.
		if (view == null) {
			holder = new ViewUnit();
			view = LayoutInflater.from(context).inflate(R.layout.item_classroomfile, null);
			holder.Id = (TextView) view.findViewById(R.id.idx); // 编号
			holder.Name = (TextView) view.findViewById(com.tencent.tic.R.id.name); // 文档名称
			holder.PublicTime = (TextView) view.findViewById(R.id.public_date); // 上传日期
			holder.Category = (TextView) view.findViewById(R.id.category); // 资料类型
			holder.Subject = (TextView) view.findViewById(R.id.subject); // 科目(名称)
			holder.Knowledge = (TextView) view.findViewById(R.id.knowledge); // 知识点(名称)
			holder.KnowledgeInfo = (TextView) view.findViewById(R.id.documentinfo); // 资料简介
			holder.knowledge_title = (TextView) view.findViewById(R.id.knowledge_title); // 资料简介标题
			holder.Downloadbtn = (ImageButton) view.findViewById(R.id.downloadbtn); // 下载
			holder.btnCollectn = (ImageButton) view.findViewById(R.id.document_collect_nbt); // 收藏/取消收藏
			holder.roundProgressBar = (RoundProgressBar) view.findViewById(R.id.roundProgressBar); // 进度条
			view.setTag(holder);
		} else {
			holder = (ViewUnit) view.getTag();
		}

		// The item is captured as final so the click listeners change this row's own StuFile.
		final StuFile item = list.get(position);
		final String StudyMaterialsID = item.getStudyMaterialsID();
		// 编号，资料名称
		holder.Id.setText((position + 1) + ".");
		holder.Name.setText(StringUtil.isNull1(item.getName()));

		// 是否收藏
		if (item.getIsCollected() == 1) {
			holder.btnCollectn.setBackgroundResource(R.drawable.document_collect_n);
			holder.btnCollectn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					DeleteStudyMaterialsCollection(StudyMaterialsID);
					// The local flag is changed before the rebind so that the next getView draws
					// the flipped icon and attaches the opposite listener.
					item.setIsCollected(0);
					notifyDataSetChanged();
				}
			});
		} else {
			holder.btnCollectn.setBackgroundResource(R.drawable.document_collect_y);
			holder.btnCollectn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					AddStudyMaterialsCollection(StudyMaterialsID);
					item.setIsCollected(1);
					notifyDataSetChanged();

				}
			});
		}
		// 科目
		holder.Subject.setText("科目：" + StringUtil.isNull1(item.getCourseInfoName()));
		// 知识点
		holder.Knowledge.setText(StringUtil.isNull1(item.getKnowledgePointNames()));
		// 上传日期
		if (item.getCreateDate() != null)
			holder.PublicTime.setText("上传日期：" + Tool.dateFormater4.get().format(item.getCreateDate()));
		else
			holder.PublicTime.setText("");

		// 资料类型
		holder.Category.setText("类型：" + StringUtil.isNull1(item.getFileFormat()));

		// 知识点
		if (item.getKnowledgePointNames() != null && item.getKnowledgePointNames().length() > 0) {
			holder.knowledge_title.setVisibility(View.VISIBLE);
		} else {
			holder.knowledge_title.setVisibility(View.GONE);
		}
		// 资料简介
		holder.KnowledgeInfo.setText(StringUtil.isNull1(item.getDescribe()));

		// 下载
		if (item.getFileLoad() > 0 && item.getFileLoad() < 100) {
			holder.Downloadbtn.setVisibility(View.GONE);
			holder.roundProgressBar.setVisibility(View.VISIBLE);
			holder.roundProgressBar.setProgress(item.getFileLoad());
		} else {
			holder.Downloadbtn.setVisibility(View.VISIBLE);
			holder.roundProgressBar.setVisibility(View.GONE);
		}

		// Formats are compared exactly, so "MP4" in capitals gets the ordinary download icon.
		if ("avi".equals(item.getFileFormat()) || "mp4".equals(item.getFileFormat()) || "flv".equals(item.getFileFormat())) {
			holder.Downloadbtn.setBackgroundResource(R.drawable.downloadmp4);
		} else {
			holder.Downloadbtn.setBackgroundResource(R.drawable.downloadbtn);
		}
		holder.Downloadbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 本地已有则直接打开，否则通知进度并开始下载
				File file = new File(FileUtil.getFileSdcard(), item.getFilePath().replace("\\", "_").replace("/", "_").replace("//", "_"));
				if (file.exists()) {
					OpenFileUtil.openFile(context, file.getAbsolutePath());
				} else {
					// what=1 with this row's position and load 1 lets the handler mark the row as
					// started. Since 1 lies in 1..99, the next bind shows the ring.
					// The download thread starts only for paths that pass legalPicAddress.
					if (AppUtils.legalPicAddress(item.getFilePath())) {
						Message msg = Message.obtain();
						msg.what = 1;
						Bundle b = new Bundle();
						b.putInt("pos", position);
						b.putInt("load", 1);
						msg.setData(b);
						hand.sendMessage(msg);
						// The thread gets the row position, the Handler, the remote path and the
						// absolute path of the local file it should write.
						new Thread(new DownFileThread(position, hand, item.getFilePath() + "", file.getAbsolutePath())).start();
					}
				}
			}
		});
		return view;
	}

	// 添加收藏的
	protected void AddStudyMaterialsCollection(String StudyMaterialsID) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("StudyMaterialsID", StudyMaterialsID);
		LogUtil.e("params##############" + params);
	}

	// 取消收藏
	protected void DeleteStudyMaterialsCollection(String StudyMaterialsID) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("StudyMaterialsID", StudyMaterialsID);
	}

	/**
	 * Holds each row's child views, found once per inflated row so recycled rows skip
	 * findViewById.
	 */
	class ViewUnit {
		public TextView Id;
		public TextView Name;
		public TextView PublicTime;
		public TextView Category;
		public TextView Subject;
		public TextView Knowledge;
		public TextView KnowledgeInfo;
		public ImageButton Downloadbtn;
		public ImageButton Downloadmp4;
		public ImageView btnCollectn;
		public RoundProgressBar roundProgressBar;
		public TextView knowledge_title;
	}
}
