/*
 * Lists the preview or in-class resources of one class lesson in a pull-to-refresh list. init
 * reads the extras, sets the title and calls refreshListData, which installs a listener on the
 * list. That listener's getData posts the lesson ID and a Type ("1" preview, "2" in class) through
 * VolleyClient. Its getItemView binds each ClassLesResDto to a recycled row whose view area opens
 * the item through AppUtils.showMater. The response Code sets the outcome: 1 fills the list, 2
 * gives an empty list with a "no data" toast, and any other code toasts the server Message.
 */
package com.melsatix.remotetutor.activity.homework.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.apps.brushes.JarApplication;
import com.pulltorefresh.MyPullToRefresh;
import com.pulltorefresh.Page;
import com.pulltorefresh.PullToRefreshInterf;
import com.miratra.util.GsonHelper;
import com.miratra.util.StringUtil;
import com.miratra.util.ToastUtil;
import com.melsatix.remotetutor.activity.BaseActivity;
import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutor.activity.bean.ClassLesResDto;
import com.melsatix.remotetutor.activity.utils.AppUtils;
import com.melsatix.remotetutor.activity.utils.LoadingUtils;
import com.melsatix.remotetutor.activity.utils.LogHelper;
import com.melsatix.remotetutor.activity.utils.NetUrls;
import com.melsatix.remotetutor.activity.utils.TitleUtils;
import com.melsatix.remotetutor.activity.utils.VolleyClient;
import com.melsatix.remotetutorapp.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ClassRoomMaterialActivity extends BaseActivity{
	private List<ClassLesResDto> dataList = new ArrayList<ClassLesResDto>();
	private LoadingUtils loading;
	private MyPullToRefresh listView;
 	/**
 	 * Caches a row's child views in the convertView tag, so recycled rows skip the findViewById
 	 * lookups.
 	 */
 	private class ViewHolder{
		private TextView name, type;
		private LinearLayout item_chakan;
	}
	private String ClassLessonID ;
	boolean IsTeachingBefore=true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Sets the result to OK at once, so the caller gets OK however the screen is closed;
		// onDestroy sets it again.
		setResult(RESULT_OK);
		if(MyApplication.IsPhone){
			setContentView(R.layout.activity_cls_mater_s);
		}else{
			setContentView(R.layout.activity_cls_mater);
		}
 		init();
	}
	private void init() {
		loading=new LoadingUtils(context);
		IsTeachingBefore=this.getIntent().getBooleanExtra("IsTeachingBefore", true);
		ClassLessonID =this.getIntent().getExtras().getString("ClassLessonID");
		System.out.println(">>>ClassRoomMaterialActivity IsTeachingBefore ClassLessonID:"+IsTeachingBefore+" "+ClassLessonID);
		if(IsTeachingBefore)
		{
			TitleUtils.initTitle(this, getResources().getString(com.miratra.R.string.class_before_material));
		}
		else
		{
			TitleUtils.initTitle(this, getResources().getString(com.miratra.R.string.class_middle_material));
		}
		listView = (MyPullToRefresh)findViewById(R.id.homework_listview);
		refreshListData();
	}
	
	/** 刷新列表数据 */
	public void refreshListData() {
 		// The Page handed to getData is never sent to the server, so each response is the whole
 		// list. A page size of 1000 lets that list arrive as one page.
 		listView.setPageSize(1000);
		listView.initView(new MyPullToRefresh.IExiuPullToRefreshListener(){
			// One holder field is shared by all calls, but it is reassigned at the start of each
			// bind before it is used.
			ViewHolder holder=null;
			@Override
			public void getData(Page page, final PullToRefreshInterf pullInterf) {
				getResourceData(page,pullInterf);
			}
			@Override
			public View getItemView(int position, View convertView, ViewGroup parent,
					Object obj) {
				final ClassLesResDto model = (ClassLesResDto)obj;
				if (convertView == null) {
					holder = new ViewHolder();
					convertView =JarApplication.IsPhone? View.inflate(context,
							R.layout.activity_class_material_listitem_s, null):View.inflate(context,
									R.layout.activity_class_material_listitem, null);
					holder.name = (TextView) convertView.findViewById(R.id.material_name);
					holder.type = (TextView) convertView.findViewById(R.id.material_type);

					holder.item_chakan = (LinearLayout) convertView.findViewById(R.id.ll_material_item_chakan);
					convertView.setTag(holder);
				}else {holder=(ViewHolder) convertView.getTag();}
				try{
					// The resource type is joined to the name after a dot, so the separate type
					// view is hidden below.
					holder.name.setText("资源名称:"+StringUtil.isNull1(model.getResourceName())+"."+ StringUtil.isNull1(model.getResourceType()));
					holder.type.setVisibility(View.GONE);
					// The listener is set again on every bind, so a recycled row opens the model
					// it now shows and not an earlier one.
					holder.item_chakan.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							showMater(model);
						}
					});
	
				}catch(Exception ex){LogHelper.WriteErrLog("ClassRoomMaterialActivity", "refreshListData-getItemView",ex);}
				return  convertView;
			}
		});
	}
	
	private void showMater(ClassLesResDto model) {
		AppUtils.showMater(this, model);
	}
	
	private void getResourceData(Page page, final PullToRefreshInterf pullInterf) {	
		loading.setHint("正在加载！");
		// Each outcome below dismisses this dialog, both success codes and failure.
		loading.show(false);
		
		JSONObject item = new JSONObject();
		try {
			item.putOpt("ClassLessonID", ClassLessonID);

			if (IsTeachingBefore) {
				item.putOpt("Type", "1");
			} else {
				item.putOpt("Type", "2");
			}
		}catch (Exception e) {
			loading.dismiss();
			ToastUtil.showToast("加载失败");
			e.printStackTrace();}
		VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.MyClassroomGetClassLessonResource_New,item, new VolleyClient.IProcessHttpResult() {

			@Override
			public void onSuccess(JSONObject obj) {
				try {
					int Code=obj.getInt("Code");
					String Message=obj.getString("Message");
						if (Code == 1) {
							JSONArray jArray =obj.getJSONArray("ClassLessonResourceInfoDto");
							// Replaces dataList with the parsed array instead of adding to it, so
							// a refresh does not duplicate entries.
							dataList= GsonHelper.fromJsonList(jArray.toString(), ClassLesResDto.class);
							pullInterf.onSuccess(0, dataList);
		 					loading.dismiss();
						}else if(Code ==2){
		 					
							// Code 2 passes an empty list, which clears rows left from an earlier
							// load.
							pullInterf.onSuccess(0, new ArrayList<ClassLesResDto>());
							loading.dismiss();
							ToastUtil.showToast("没有数据");
						}		
						else{
		 					loading.dismiss();
							ToastUtil.showToast(Message);
						}
						
				} catch (Exception e) {
					loading.dismiss();
					ToastUtil.showToast("加载失败");
					e.printStackTrace();
				}
				
			}
			
			@Override
			public void onFailure(String reason) {
				loading.dismiss();
				ToastUtil.showToast(reason);
			}
			
		});
 		
	}
	
	@Override
	protected void onDestroy() {
 		setResult(RESULT_OK);
		super.onDestroy();
	}
  
}
