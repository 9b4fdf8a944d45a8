/*
 * Lists the files tied to an exercise and tracks their downloads through a Handler given to
 * ClassRoomFileAdapter. Each message holds the row index in "pos". What 1 sets progress from
 * "load", -1 resets it to 0 with a toast, and -2 sets it to 100 and opens the file. The file is
 * opened from the homework cache directory keyed by the lesson ID and work type that
 * ClassRoomDetailActivity stored. initData creates the empty list and adapter before HttpRequest.
 * handData appends parsed StuFile entries and refreshes the list.
 */
package com.melsatix.remotetutor.activity.homework.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.miratra.util.OpenFileUtil;
import com.miratra.util.ToastUtil;
import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutor.activity.adapter.ClassRoomFileAdapter;
import com.melsatix.remotetutor.activity.bean.StuFile;
import com.melsatix.remotetutor.activity.homework.BaseWorkActivity;
import com.melsatix.remotetutor.activity.utils.FileUtil;
import com.melsatix.remotetutor.activity.widget.DefaultTopView;
import com.melsatix.remotetutorapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExercisesCorrelationFileActivity extends BaseWorkActivity {
	private ListView list_lv;
	private List<StuFile> list;
	private ClassRoomFileAdapter classRoomFileAdapter;
	private Handler hand = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle b = msg.getData();
			final int pos = b.getInt("pos");
			switch (msg.what) {
			case -2:
				// Drops the message when there are no rows or pos is larger than the list size.
				if (list == null || list.size() == 0 || list.size() < pos) {
					return;
				}
				list.get(pos).setFileLoad(100);
				classRoomFileAdapter.notifyDataSetChanged();
				// The cache file name is the stored path with each backslash and slash turned into
				// an underscore. For example "a\b/c.doc" becomes "a_b/c.doc" and then "a_b_c.doc".
				OpenFileUtil.openFile(
						ExercisesCorrelationFileActivity.this,FileUtil.getHomeWorkCacheDir(MyApplication.WorkClassLessonID, MyApplication.WorkType) 
						+ "/" + list.get(pos).getFilePath().replace("\\", "_").replace("/", "_").replace("//", "_"));
				break;
			case -1:
				ToastUtil.showToast("文件下载失败，请重试！");
				if (list == null || list.size() == 0 || list.size() < pos) {
					return;
				}
				list.get(pos).setFileLoad(0);
				classRoomFileAdapter.notifyDataSetChanged();
				break;
			case 1:
				if (list == null || list.size() == 0 || list.size() < pos) {
					return;
				}
				list.get(pos).setFileLoad(b.getInt("load"));
				classRoomFileAdapter.notifyDataSetChanged();
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadView(R.layout.activity_wrongexercise);
	}

	@Override
	protected void find() {
		DefaultTopView topView =new DefaultTopView(findViewById(R.id.common_top));
		topView.initLeftTop("返回", "相关素材");
		topView.top_left_ll.setOnClickListener(finishlistener);
		list_lv = (ListView) findViewById(R.id.list);
	}
 

	@Override
	public void onClick(View v) {
	}

	@Override
	protected void initData() {
		// handData appends to this list and then notifies the adapter it was handed to, so it must
		// exist before any data arrives.
		list = new ArrayList<StuFile>();
		classRoomFileAdapter = new ClassRoomFileAdapter(ExercisesCorrelationFileActivity.this, list, hand);
		list_lv.setAdapter(classRoomFileAdapter);
		HttpRequest();
	}

	@Override
	public void setListener() {
	}

	 
	protected void HttpRequest() {
		showDialog();
		Map<String, String> map = new HashMap<String, String>();
		map.put("QuestionInfoID", getIntent().getStringExtra("QuestionInfoID"));
	}

	private void handData(String json) {
		// Parsed with fastjson; new entries are added after the existing ones, not swapped in.
		List<StuFile> res = JSON.parseArray(json, StuFile.class);
		list.addAll(res);
		classRoomFileAdapter.notifyDataSetChanged();
	}
}
