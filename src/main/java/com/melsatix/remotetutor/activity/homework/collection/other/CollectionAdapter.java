/*
 * Feeds a ListView with CollectionList rows, showing each row's name, question count, collection
 * date and title. Tapping a row opens CollectionExercisesActivity for a result, passing the row's
 * knowledge point ID. The list reference is kept as given, so a caller that mutates it must call
 * notifyDataSetChanged to refresh the rows.
 */
package com.melsatix.remotetutor.activity.homework.collection.other;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.miratra.util.ActivityUtils;
import com.miratra.util.StringUtil;
import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutor.activity.homework.bean.CollectionList;
import com.melsatix.remotetutor.activity.homework.collection.CollectionExercisesActivity;
import com.melsatix.remotetutor.activity.homework.util.Tool;
import com.melsatix.remotetutorapp.R;

import java.util.List;

public class CollectionAdapter extends BaseAdapter{

	private List<CollectionList> list;
	private Context context;
	
	public CollectionAdapter(Context context,List<CollectionList> list)
	{
		this.context=context;
		this.list=list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row ID is just the position, so IDs shift whenever the underlying list is reordered
		// or cleared.
		return position;
	}

	@SuppressLint({ "InflateParams", "ResourceAsColor" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewUnit   holder = null;
		// A new row view and holder are made only when there is nothing to recycle; recycled views
		// carry their holder in the tag, which avoids repeated findViewById calls.
		if (convertView == null) {
			holder = new ViewUnit ();
			if(MyApplication.IsPhone){
				// Phone and tablet use different row layouts, but both must contain the four
				// TextView IDs looked up below.
				convertView = LayoutInflater.from(context).inflate(R.layout.item_collection_s, null);
			}else{
				convertView = LayoutInflater.from(context).inflate(R.layout.item_collection, null);
			}
			holder.num_tv = (TextView) convertView.findViewById(R.id.num_tv);
			holder.title_tv = (TextView) convertView.findViewById(R.id.title_tv);
			holder.time_tv = (TextView) convertView.findViewById(R.id.time_tv);
			holder.content_tv = (TextView) convertView.findViewById(R.id.content_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewUnit ) convertView.getTag();
		} 
		final CollectionList cl=list.get(position);	
		// Concatenating with an empty string turns the ID into a String, which the click bundle
		// needs.
		final String knowledgePointID=cl.getKnowledgePointID()+"";
		holder.title_tv.setText(StringUtil.isNull1(cl.getName()));
		holder.num_tv.setText(cl.getQuestionSum()+"");
		holder.time_tv.setText(Tool.dateFormater4.get().format(cl.getCollectionDate()));
		holder.content_tv.setText(StringUtil.isNull1(cl.getTitle()));
		// The listener is replaced on every bind, so a recycled view opens the row it currently
		// shows rather than the one it was first created for.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("KnowledgePointID", knowledgePointID);
				// Requires the adapter's context to be an Activity, or this cast throws; the
				// result comes back under request code 101.
				ActivityUtils.goActivityForResult((Activity)context, 
						CollectionExercisesActivity.class, bundle, 101);
			}
		});
		return convertView;
	}

	class ViewUnit {
		private TextView title_tv,time_tv,content_tv,num_tv;
	}
}
