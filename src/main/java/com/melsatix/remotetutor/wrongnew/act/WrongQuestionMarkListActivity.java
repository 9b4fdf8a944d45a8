/*
 * Shows the user's marking records as a paged pull-to-refresh list that can be filtered by subject
 * and by evaluated status. onCreate picks a phone or tablet layout and calls init, which resets
 * both filters, builds the two filter popups and binds the list; init runs again when a screen
 * started from a row returns RESULT_OK. Choosing a filter stores its id in mSubjectId or
 * mIsEvaluate and calls initListview again, so getData sends the new values with each page
 * request. Each row shows the first question image and status-dependent teacher details, plus
 * buttons to evaluate, open the teacher's page, or delete after a confirm dialog.
 */
package com.melsatix.remotetutor.wrongnew.act;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pulltorefresh.MyPullToRefresh;
import com.pulltorefresh.Page;
import com.pulltorefresh.PullToRefreshInterf;
import com.miratra.util.ActivityUtils;
import com.miratra.util.DialogUtil;
import com.miratra.util.GsonHelper;
import com.miratra.util.ListUtils;
import com.miratra.util.StringUtil;
import com.miratra.util.ToastUtil;
import com.miratra.util.cache.CityInfoBean;
import com.miratra.util.cache.CityUtil;
import com.miratra.widget.timepicker.lib.ChildItem;
import com.miratra.widget.timepicker.selector.CascadingMenuPopWindow;
import com.miratra.widget.timepicker.selector.CascadingMenuViewOnSelectListener;
import com.miratra.widget.view.ExpandableTextView;
import com.melsatix.remotetutor.activity.BaseActivity;
import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutor.activity.bean.TeacherBasicInfoDto;
import com.melsatix.remotetutor.activity.bean.unit_wrongnew.MyWrongQuestionListDto;
import com.melsatix.remotetutor.activity.questionhelp.teacherdetail.QHTeacherDetailActivity;
import com.melsatix.remotetutor.activity.utils.AppUtils;
import com.melsatix.remotetutor.activity.utils.FiltNetUtils;
import com.melsatix.remotetutor.activity.utils.KeysPref;
import com.melsatix.remotetutor.activity.utils.LogHelper;
import com.melsatix.remotetutor.activity.utils.NetUrls;
import com.melsatix.remotetutor.activity.utils.PreferencesUtils;
import com.melsatix.remotetutor.activity.utils.TitleUtils;
import com.melsatix.remotetutor.activity.utils.VolleyClient;
import com.melsatix.remotetutor.activity.utils.inter.CommonResultLister;
import com.melsatix.remotetutorapp.R;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.utils.GlideUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 标注记录
 */
public class WrongQuestionMarkListActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Anchor view under which both filter popups open in onClick.
	 */
	private LinearLayout common_ll_title;
	/**
	 * Owns paging and the loaded item list; delete edits that list directly through getItems.
	 */
	private MyPullToRefresh mptrlv;
	private TextView tv_subject;
	private TextView tv_is_evaluate;

	/**
	 * One popup per filter, recreated on every init call and filled by getSubjectList and
	 * getIsEvaluateList.
	 */
	private CascadingMenuPopWindow optionsPop_subject;
	private CascadingMenuPopWindow optionsPop_isEvaluate;

	/**
	 * Sent as CourseInfoID; the empty string matches the 不限 entry that getSubjectList puts at
	 * index 0.
	 */
	private String mSubjectId = "";// 科目
	/**
	 * Null until initBundle sets it to an empty string; afterwards it holds "", "0" or "1" from
	 * infos_is_Evaluate and is sent as IsEvaluate.
	 */
	private String mIsEvaluate;// 是否评价
	List<ChildItem> infos_is_Solved;// 是否解决
	List<ChildItem> infos_line_status;// 线上是否解决;
	/**
	 * Backs the evaluate popup; its selection listener resolves positions against this same list,
	 * so it must not be replaced while the popup is in use.
	 */
	List<ChildItem> infos_is_Evaluate;

	private View view;
	/**
	 * Used by goToQHAct for every screen opened from a row, so any of them returning RESULT_OK
	 * triggers a full reload.
	 */
	public static final int QHListRefreshRequestCode = 12;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == QHListRefreshRequestCode && resultCode == RESULT_OK) {
			// init resets both filters and their header labels, then rebinds the list, so a reload
			// after returning from a row's screen also drops the current filter choice.
			init();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The same IsPhone flag also picks the row layout in getItemView, so both layout pairs
		// must carry the same view ids.
		if (MyApplication.IsPhone) {
			setContentView(R.layout.activity_question_mark_list_s);
		} else {
			setContentView(R.layout.activity_question_mark_list);
		}
		init();
	}

	private void init() {
		// An exception in any step is logged and the remaining steps are skipped.
		try {
			TitleUtils.initTitle(this, "标注记录");

			initBundle();

			initHeadView();

			initListview();
		} catch (Exception e) {
			LogHelper.WriteErrLog("WrongQuestionMarkListActivity", "init", e);
		}
	}

	private void initBundle() {
		// Cleared here rather than at declaration so each rerun of init starts unfiltered.
		mSubjectId = "";
		mIsEvaluate = "";
	}

	private void initHeadView() {
		try {
			common_ll_title = (LinearLayout) findViewById(R.id.common_ll_title_questionlist);

			optionsPop_subject = new CascadingMenuPopWindow(context, false);
			optionsPop_isEvaluate = new CascadingMenuPopWindow(context, false);

			tv_subject = (TextView) findViewById(R.id.tv_question_help_question_list_course);
			tv_subject.setText("科目");
			tv_is_evaluate = (TextView) findViewById(R.id.tv_question_help_question_list_evaluated_or);
			tv_is_evaluate.setText("是否评价");

			mptrlv = (MyPullToRefresh) findViewById(R.id.mptrlv_fragment_question_help_question_list);

			tv_subject.setOnClickListener(this);
			tv_is_evaluate.setOnClickListener(this);

			// Each filter popup is filled only in its own method, so a popup opened before its
			// list is set up has nothing to show.
			getSubjectList();
			getIsEvaluateList();
		} catch (Exception e) {
			LogHelper.WriteErrLog("WrongQuestionMarkListActivity", "initHeadView", e);
		}
	}

	public void initListview() {
		// A new listener is passed on each call; getData reads mSubjectId and mIsEvaluate when
		// each request is built, which is how a filter change takes effect.
		mptrlv.initView(new MyPullToRefresh.IExiuPullToRefreshListener() {
			// Shared by all rows of this listener: getItemView assigns it before calling
			// setMarkClick, which reads it, so that call order must be kept.
			ViewHolder holder = null;

			@Override
			public View getItemView(int position, View convertView, ViewGroup parent, Object object) {
				if (convertView == null) {
					holder = new ViewHolder();
					if (MyApplication.IsPhone) {
						convertView = View.inflate(context, R.layout.adapter_item_question_mark_list_s, null);
					} else {
						convertView = View.inflate(context, R.layout.adapter_item_question_mark_list, null);
					}
					holder.img = (ImageView) convertView.findViewById(R.id.question_mark_img);
					holder.detele = (ImageView) convertView.findViewById(R.id.question_mark_detele);
					holder.evaluate = (TextView) convertView.findViewById(R.id.question_mark_is_evaluate);
					holder.teacher_click = (TextView) convertView.findViewById(R.id.question_mark_teacher_click);
					holder.createtime = (TextView) convertView.findViewById(R.id.question_mark_createtime);
					holder.subject = (TextView) convertView.findViewById(R.id.question_mark_subject);
					holder.status = (TextView) convertView.findViewById(R.id.question_mark_status);
					holder.price = (TextView) convertView.findViewById(R.id.question_mark_price);
					holder.teacher = (TextView) convertView.findViewById(R.id.question_mark_teacher);
					holder.toggingtime = (TextView) convertView.findViewById(R.id.question_mark_toggingtime);
					holder.knowledge = (ExpandableTextView) convertView.findViewById(R.id.question_mark_knowledge);
					holder.knowledge_line = (LinearLayout) convertView.findViewById(R.id.question_mark_knowledge0);
					holder.teacher_line = (LinearLayout) convertView.findViewById(R.id.question_mark_teacher_line);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}

				try {
					// An object of another type throws ClassCastException here, which is caught
					// below, leaving a recycled row with its previous content.
					final MyWrongQuestionListDto info = (MyWrongQuestionListDto) object;

					setMarkImg(info, holder.img);

					// Listeners are reattached on every bind so a recycled view acts on its
					// current row's info and position, not the one it was first built for.
					setMarkClick(position, convertView, info);

					holder.createtime.setText(StringUtil.isNull(info.getCreateDate()));
					holder.subject.setText(StringUtil.isNull(info.getCourseInfoName()));
					holder.price.setText(StringUtil.isNull0(info.getTaggingCost()) + "鱼丸");

					// A non-numeric status throws NumberFormatException, caught below, so the
					// remaining fields keep old values; for example "2" shows the teacher section,
					// while "3" goes to the unknown-status branch.
					int status = Integer.parseInt(StringUtil.isNull0(info.getStatus()));
					if (status == 1) {
						holder.status.setText("(标注中)");
						holder.teacher_line.setVisibility(View.GONE);
						holder.teacher_click.setVisibility(View.GONE);
					} else if (status == 2) {
						holder.status.setText("(已标注)");
						holder.teacher_line.setVisibility(View.VISIBLE);
						holder.teacher_click.setVisibility(View.VISIBLE);
						holder.teacher.setText(StringUtil.isNull(info.getTeacherName()) + "老师-已标注");
						holder.toggingtime.setText(StringUtil.isNull(info.getToggingDate()));
						// TextUtils.isEmpty hides the knowledge row for both a null and an empty
						// name.
						if (TextUtils.isEmpty(info.getKnowledgeName())) {
							holder.knowledge_line.setVisibility(View.GONE);
						} else {
							holder.knowledge_line.setVisibility(View.VISIBLE);
							holder.knowledge.setText(info.getKnowledgeName());
						}
					} else {
						holder.status.setText("(未知状态)");
						holder.teacher_line.setVisibility(View.GONE);
						holder.teacher_click.setVisibility(View.GONE);
					}
				} catch (Exception e) {
					LogHelper.WriteErrLog("WrongQuestionMarkListActivity", "initListview", e);
				}

				return convertView;
			}

			private void setMarkClick(final int position, View convertView, final MyWrongQuestionListDto info) {
				try {
					// Passes the whole row DTO as the Serializable "info" extra; the screen is
					// opened for a result, so RESULT_OK reloads this list.
					holder.evaluate.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Bundle bundle = new Bundle();
							bundle.putSerializable("info", info);
							goToQHAct(bundle, MarkEvaluateActivity.class);
						}
					});
					holder.detele.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Goes through the confirm dialog first; nothing is sent until the
							// user confirms.
							questionDetele(info.getWrongQuestionID(), position);
						}
					});
					holder.teacher_click.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The flag blocks repeated taps while teacher info loads and is
							// cleared in both getTeaInfo and onFail.
							if (isClickItem) {
								System.out.println(">>>重复点击Item");
								return;
							}
							isClickItem = true;

							// Captured here because the callback's own parameter named info
							// shadows the row DTO.
							final String teacherAccountID = info.getTeacherAccountID();
							AppUtils.getTeaBasicInfo(teacherAccountID, new AppUtils.OnTeaBasicInfoLis() {
								@Override
								public void getTeaInfo(TeacherBasicInfoDto info) {

									Bundle bundle = new Bundle();
									bundle.putString("TeacherAccountID", teacherAccountID);
									bundle.putSerializable("GetTeacherBasicInformationInfoDto", info);
									goToQHAct(bundle, QHTeacherDetailActivity.class);

									isClickItem = false;
								}

								@Override
								public void onFail() {
									isClickItem = false;
								}
							});
						}
					});
				} catch (Exception e) {
					LogHelper.WriteErrLog("WrongQuestionMarkListActivity", "setMarkClick", e);
				}
			}

			@Override
			public void getData(Page page, final PullToRefreshInterf pullInterf) {

				// IsMark is always sent empty; the page number and size come from the Page the
				// list supplies.
				JSONObject object = new JSONObject();
				try {
					object.put("CourseInfoID", mSubjectId);
					object.put("IsMark", "");
					object.put("IsEvaluate", mIsEvaluate);
					object.put("PageIndex", page.getPageNo());
					object.put("PageSize", page.getPageSize());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.MyWrongOutsideQuestionList, object, new VolleyClient.IProcessHttpResult() {
					@Override
					public void onSuccess(JSONObject response) {
						try {

							final int Code = response.getInt("Code");
							String Message = response.getString("Message");

							// Only Code 1 yields data, parsed from the
							// YetTaggingWrongQuestionInfoDto array with PageCount as the page
							// total; any other code reports zero pages and an empty list.
							if (Code == 1) {
								final int PageCount = response.getInt("PageCount");
								int RowsCount = response.getInt("RowsCount");
								JSONArray array = response.getJSONArray("YetTaggingWrongQuestionInfoDto");
								pullInterf.onSuccess(PageCount, GsonHelper.fromJsonList(array.toString(), MyWrongQuestionListDto.class));
							} else {
								pullInterf.onSuccess(0, new ArrayList<>());
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(String volleyError) {
						ToastUtil.showToast("网络错误");
						// A network failure is reported to the list the same way as a non-1 code:
						// zero pages, no items.
						pullInterf.onSuccess(0, new ArrayList<>());
					}
				});
			}
		});
	}

	/**
	 * 得到科目列表
	 */
	private void getSubjectList() {
		try {
			FiltNetUtils.getInstance().initSubject(new CommonResultLister() {
				@Override
				public void commonResult(final List<ChildItem> childList) {


					// The 不限 entry goes in at index 0 with an empty id, so picking the first item
					// clears the subject filter; it mutates the list the listener below captures.
					final ChildItem infono = new ChildItem();
					infono.setId("");
					infono.setName("不限");
					childList.add(0, infono);

					optionsPop_subject.initCascadingMenuPop(childList, new String[]{"", "", ""}, new CascadingMenuViewOnSelectListener() {
						@Override
						public void getSelectionPositon(int positionA, int positionB, int positionC) {

							// getExchangeInfo turns the selected positions back into the chosen
							// entry; its getProvinceIDs value becomes the subject id.
							CityInfoBean cityInfoBean = CityUtil.getInstance(context).getExchangeInfo(childList, positionA, positionB, positionC);

							mSubjectId = cityInfoBean.getProvinceIDs();
							tv_subject.setText(StringUtil.isNull1(cityInfoBean.getName()));

							// Rebinds the list so the next getData picks up the new subject.
							initListview();
						}

						@Override
						public void isAll() {
						}
					});
				}

				@Override
				public void commonError() {
				}
			}, PreferencesUtils.getString(KeysPref.StageID));
		} catch (Exception e) {
			LogHelper.WriteErrLog("WrongQuestionMarkListActivity", "getSubjectList", e);
		}
	}

	/**
	 * 是否评价
	 */
	private void getIsEvaluateList() {
		try {
			// Three fixed entries whose ids "", "0" and "1" become mIsEvaluate; position 0 clears
			// the filter.
			infos_is_Evaluate = new ArrayList<>();

			ChildItem info1 = new ChildItem();
			info1.setId("");
			info1.setName("不限");
			ChildItem info2 = new ChildItem();
			info2.setId("0");
			info2.setName("未评价");
			ChildItem info3 = new ChildItem();
			info3.setId("1");
			info3.setName("已评价");
			infos_is_Evaluate.add(info1);
			infos_is_Evaluate.add(info2);
			infos_is_Evaluate.add(info3);

			optionsPop_isEvaluate.initCascadingMenuPop(infos_is_Evaluate, new String[]{"", "", ""}, new CascadingMenuViewOnSelectListener() {
				@Override
				public void getSelectionPositon(int positionA, int positionB, int positionC) {

					CityInfoBean cityInfoBean = CityUtil.getInstance(context).getExchangeInfo(infos_is_Evaluate, positionA, positionB, positionC);

					mIsEvaluate = cityInfoBean.getProvinceIDs();
					tv_is_evaluate.setText(StringUtil.isNull1(cityInfoBean.getName()));

					// Rebinds the list so the next getData sends the new evaluated value.
					initListview();
				}

				@Override
				public void isAll() {
				}
			});
		} catch (Exception e) {
			LogHelper.WriteErrLog("WrongQuestionMarkListActivity", "getIsEvaluateList", e);
		}
	}

	private void questionDetele(final String questionID, final int position) {
		DialogUtil.showConfirmCancelDialog(context, "提示", "确定删除该提问吗(删除后将不可恢复)？", "确认", "取消", new DialogUtil.OnDialogClickListener() {
			@Override
			public void onDialogResult(int result, Dialog dialog, int currentPosition) {
				// 0: confirm, 2: cancel
				switch (result) {
					case 0:
						delete(questionID, position);
						// The dialog closes right after the request starts; the response is
						// handled later in delete's callback.
						dialog.dismiss();
						break;
					case 2:
						dialog.dismiss();
						break;
				}
			}
		});
	}

	/**
	 * The item is found by its question ID, not by the row's bind-time position. It is removed
	 * locally only after the server returns Code 1, so the list does not need a reload.
	 */
	private void delete(final String questionID, final int position) {
		JSONObject object = new JSONObject();
		try {
			object.put("WrongQuestionID", questionID);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// The row is matched by WrongQuestionID in the response handler, so the position passed in
		// plays no part in which row is removed.
		VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.QHDeleteWrongQuestion, object, new VolleyClient.IProcessHttpResult() {
			@Override
			public void onSuccess(JSONObject response) {
				try {
					int Code = response.getInt("Code");
					String Message = response.getString("Message");
					if (Code == 1) {
						List<Object> itemLists = mptrlv.getItems();
						// Removes the item whose id matches the deleted question, and skips the
						// local removal when it is no longer in the list, for example after a
						// reload. The success toast still shows.
						for (int i = 0; i < itemLists.size(); i++) {
							Object item = itemLists.get(i);
							if (item instanceof MyWrongQuestionListDto && TextUtils.equals(((MyWrongQuestionListDto) item).getWrongQuestionID(), questionID)) {
								itemLists.remove(i);
								mptrlv.getMyAdapter().notifyDataSetChanged();
								break;
							}
						}
						ToastUtil.showToast("删除成功");
					} else {
						// A non-1 code shows the server's Message; the row stays in the list.
						ToastUtil.showToast("" + Message);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(String volleyError) {
				ToastUtil.showToast("网络错误");
			}
		});
	}

	@Override
	public void onClick(View v) {
		try {
			// Both popups open under the same title layout, so their content appears in one spot
			// below the header.
			switch (v.getId()) {
				case R.id.tv_question_help_question_list_course:
					optionsPop_subject.show(common_ll_title);
					break;
				case R.id.tv_question_help_question_list_evaluated_or:
					optionsPop_isEvaluate.show(common_ll_title);
					break;
				default:
					break;
			}
		} catch (Exception e) {
			LogHelper.WriteErrLog("WrongQuestionMarkListActivity", "onClick", e);
		}
	}

	/**
	 * Cached in each row view's tag so recycled rows skip repeated findViewById lookups.
	 */
	public class ViewHolder {
		ImageView img;
		ImageView detele;
		TextView evaluate;
		TextView teacher_click;
		TextView createtime;
		TextView subject;
		TextView status;
		TextView price;
		TextView teacher;
		TextView toggingtime;
		ExpandableTextView knowledge;
		LinearLayout knowledge_line;
		LinearLayout teacher_line;
	}

	private void setMarkImg(MyWrongQuestionListDto info, ImageView img) {
		try {

			// Only the first entry of the split image string is loaded; an empty list shows the
			// default drawable.
			List<String> lists = ListUtils.strToList(info.getQuestionImage(), "");
			if (lists.size() > 0) {
				GlideUtils.load(WrongQuestionMarkListActivity.this, lists.get(0), img, R.drawable.teadet_introduction_defaultimg1);
			} else {
				// The same drawable is also the placeholder passed to GlideUtils.load, so rows
				// look alike with or without an image.
				Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.teadet_introduction_defaultimg1);
				img.setImageBitmap(bmp);
			}
		} catch (Exception e) {
			LogHelper.WriteErrLog("WrongQuestionMarkListActivity", "setMarkImg", e);
		}
	}

	private void goToQHAct(Bundle bundle, Class activityClass) {
		// Every screen opened from a row uses QHListRefreshRequestCode, which is what lets
		// onActivityResult reload on RESULT_OK.
		ActivityUtils.goActivityForResult(WrongQuestionMarkListActivity.this, activityClass, bundle, QHListRefreshRequestCode);
	}
}
