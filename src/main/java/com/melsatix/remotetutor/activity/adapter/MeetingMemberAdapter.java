/*
 * Lists meeting members in an ArrayAdapter. Rows are hidden for members without a VoIP account and
 * for members whose getListenPeople() is 1. A visible row shows the name and a speaking icon,
 * except for the member whose account equals MyApplication.ToTeaAccountId, whose icon is made
 * invisible. getView must fill the shared holder field before setMemberVisible reads it.
 */
package com.melsatix.remotetutor.activity.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miratra.util.StringUtil;
import com.welvelix.bean.MeetingMemberInfoDto;
import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutorapp.R;

import java.util.ArrayList;
import java.util.List;

public class MeetingMemberAdapter extends ArrayAdapter<MeetingMemberInfoDto> {

	private Context context;
	MeetingHolder holder = null;

	public MeetingMemberAdapter(Context context) {
		super(context, 0, new ArrayList<MeetingMemberInfoDto>());
		this.context = context;
	}

	public void setMembers(List<MeetingMemberInfoDto> members) {
		// Clearing first means a null list leaves the adapter empty. Under ArrayAdapter's default
		// notify-on-change setting, clear itself already notifies.
		this.clear();
		if (null != members) {
			super.addAll(members);
			notifyDataSetChanged();
		}
	}

	@Override
	public View getView(int position, View view, ViewGroup arg2) {
		if (view == null) {
			if (MyApplication.IsPhone) {
				view = View.inflate(context, R.layout.common_avtivity_multiply_memberitem_s, null);
			} else {
				view = View.inflate(context, R.layout.common_avtivity_multiply_memberitem, null);
			}
			holder = new MeetingHolder();
			holder.rel = (RelativeLayout) view.findViewById(R.id.member_rel);
			holder.name = (TextView) view.findViewById(R.id.member_name);
			holder.ismute = (ImageView) view.findViewById(R.id.meeting_ismute);
			view.setTag(holder);
		} else
			holder = (MeetingHolder) view.getTag();
		MeetingMemberInfoDto member = getItem(position);

		// A null or empty VoIP account hides the row, and it is checked before the listener flag.
		if (TextUtils.isEmpty(member.getVoipAccount())) {
			holder.rel.setVisibility(View.GONE);
		} else if (member.getListenPeople() == 1) {
			System.out.println(">>>MeetingMemberInfoDto:" + member.getName() + "为试听人员");
			holder.rel.setVisibility(View.GONE);
		} else {
			setMemberVisible(member);
		}
		return view;
	}

	/**
	 * Writes through the holder field that getView set just before the call, so it must not be
	 * called outside getView.
	 */
	private void setMemberVisible(MeetingMemberInfoDto member) {
		holder.rel.setVisibility(View.VISIBLE);
		holder.name.setText(StringUtil.getPointStr1(StringUtil.isNull1(member.getName())));

		if (member.getVoipAccount().equals(MyApplication.ToTeaAccountId)) {
			// INVISIBLE keeps the icon's space so names stay aligned with the other rows.
			holder.ismute.setVisibility(View.INVISIBLE);
		} else {
			holder.ismute.setVisibility(View.VISIBLE);
			// A member who cannot speak gets ic_tablet_mute, and any other member gets
			// ic_tablet_nomute.
			if (!member.isCanSpeak()) {
				holder.ismute.setImageResource(R.drawable.ic_tablet_mute);
			} else {
				holder.ismute.setImageResource(R.drawable.ic_tablet_nomute);
			}
		}
	}

	class MeetingHolder {
		RelativeLayout rel;
		TextView name;
		ImageView ismute;
		ImageView headimg;
	}
}
