/*
 * Shows a paged pull-to-refresh list of the classes returned by the class-in-progress endpoint,
 * filtered by ranking, subject and knowledge point, with row actions that open the class, start a
 * trial, open the teacher page and toggle a favourite. The filter popups write into the shared
 * fields Evaluater, subjectid and KnowledgeIDs and then call initListView; each page request in
 * getClassIngData reads those fields into its body. Loading is lazy: onCreateView marks the
 * fragment prepared, and LazyLoad runs init once while the fragment is visible. Activities opened
 * through goToTryAct come back through setActivityResult, which reloads the list or opens the
 * class detail page.
 */
package com.melsatix.remotetutor.activity.onlinecourse.mytry;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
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
import com.miratra.widget.timepicker.treeleaf.LeafDao;
import com.miratra.widget.timepicker.treeleaf.SelLeafDao;
import com.miratra.widget.timepicker.treeleaf.TreeLeafMenu;
import com.miratra.widget.view.ExpandableTextView;
import com.melsatix.remotetutor.activity.BaseClassFragment;
import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutor.activity.bean.ClassDetailDto;
import com.melsatix.remotetutor.activity.bean.ClassIngListDto;
import com.melsatix.remotetutor.activity.bean.TeacherBasicInfoDto;
import com.melsatix.remotetutor.activity.onlinecourse.classdetail.ClassCourseDetailActivity;
import com.melsatix.remotetutor.activity.onlinecourse.classdetail.ClassCourseLessonFragment;
import com.melsatix.remotetutor.activity.questionhelp.teacherdetail.QHTeacherDetailActivity;
import com.melsatix.remotetutor.activity.utils.AppUtils;
import com.melsatix.remotetutor.activity.utils.FiltNetUtils;
import com.melsatix.remotetutor.activity.utils.KeysPref;
import com.melsatix.remotetutor.activity.utils.LoadingUtils;
import com.melsatix.remotetutor.activity.utils.NetUrls;
import com.melsatix.remotetutor.activity.utils.PreferencesUtils;
import com.melsatix.remotetutor.activity.utils.VolleyClient;
import com.melsatix.remotetutor.activity.utils.inter.CommonResultLister;
import com.melsatix.remotetutor.xmpp.utils.MeetUtils;
import com.melsatix.remotetutorapp.R;
import com.melsatix.remotetutorapp.adapter.TryingClassAdapter;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.utils.GlideUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uses isPrepared, isVisible, isHasLoad and isClickItem, which are inherited from
 * BaseClassFragment and not declared here.
 */
public class FragmentTryingClass extends BaseClassFragment implements View.OnClickListener {

    private View view;
    private MyPullToRefresh common_listview;
    private LinearLayout common_ll_title;
    private LoadingUtils loading;
    /**
     * Holds only the most recently fetched page, because each successful response replaces it.
     */
    private List<ClassIngListDto> fromJsonList;
    private TextView txt_ranking, txt_subject, txt_knowledge;
    private CascadingMenuPopWindow optionsPop_ranking, optionsPop_subject;
    private TreeLeafMenu optionsPop_knowledge;

    private String Evaluater = "0";//0为智能排序，-1为好评优先
    /**
     * An empty string means no subject or knowledge filter, and is sent as-is in the request.
     */
    private String subjectid = "", KnowledgeIDs = "";

    /**
     * Cached by init for the subject and knowledge fetches; getClassIngData reads the stage from
     * preferences again instead.
     */
    private String StageID = "";
    /**
     * Passed by goToTryAct, so any activity it opens comes back here with this code.
     */
    public static final int MyTryListRefreshRequestCode = 18;

    public void setActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs for every result, whatever the request code, before the code is checked.
        MyApplication.monitorEnd();
        MyApplication.ISClassing = false;
        if (requestCode == MyTryListRefreshRequestCode) {
            if (resultCode == Activity.RESULT_OK) {
                // The early return keeps a successful refresh result from also reaching the lesson
                // branch below.
                init();
                return;
            }
        }

        if (requestCode == ClassCourseLessonFragment.ClassCourseLessonReqCode) {
            if (resultCode == Activity.RESULT_OK) {

                // Only when the lesson screen returned the NeedBuyClass extra; a false value then
                // does nothing, while a result without the extra reloads the list.
                if (data != null && data.hasExtra("NeedBuyClass")) {
                    boolean needBuyClass = data.getBooleanExtra("NeedBuyClass", false);
                    System.out.println(">>>NeedBuyClass:" + needBuyClass);
                    if (needBuyClass) {
                        String ClassID = data.getStringExtra("ClassID");
                        System.out.println(">>>NeedBuyClass ClassID:" + ClassID);

                        // The class detail is fetched before navigating, so
                        // ClassCourseDetailActivity gets a ready ClassDetailDto in its bundle.
                        MeetUtils.getClassDetail(ClassID, new MeetUtils.onClassDetailListener() {

                            @Override
                            public void onSuccess(ClassDetailDto detail) {

                                Bundle b = new Bundle();
                                b.putString("ClassID", ClassID);
                                b.putSerializable("ClassDetailDto", detail);
                                // Opened for result with MyTryListRefreshRequestCode, so a
                                // RESULT_OK return from the detail page reloads this list.
                                goToTryAct(b, ClassCourseDetailActivity.class);
                            }

                            @Override
                            public void onFailure(String msg) {
                                ToastUtil.showToast(msg);
                            }
                        });
                    }
                } else {
                    init();
                }
            }
        }
    }

    @Override
    protected void LazyLoad() {
        // Needs the view to exist, the page to be visible and no earlier load, so swiping back to
        // the page does not refetch.
        if (isPrepared && isVisible && isHasLoad == false) {
            init();

            isHasLoad = true;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        if (MyApplication.IsPhone) {
            // The phone and tablet layouts must both contain every view id looked up below.
            view = LayoutInflater.from(getActivity()).inflate(R.layout.common_fragment_my_try_s, null);
        } else {
            view = LayoutInflater.from(getActivity()).inflate(R.layout.common_fragment_my_try, null);
        }
        view.findViewById(R.id.course_line_district).setVisibility(View.GONE);//去除区域选择
        loading = new LoadingUtils(getActivity());

        // The flags are set before the LazyLoad call, so a new view loads at once if the fragment
        // is already visible.
        isPrepared = true;
        isHasLoad = false;
        LazyLoad();

        return view;
    }

    private void init() {

        // Read first because initHeaderView passes StageID to the subject fetch.
        StageID = PreferencesUtils.getString(KeysPref.StageID);
        initHeaderView();
        initListView();
    }

    private void initListView() {
        // Called again on every filter change, so each rebuild picks up the current filter fields
        // when the list asks for pages.
        common_listview = (MyPullToRefresh) view.findViewById(R.id.mystudy_course_common_listview);
        // Each page request sends this size as PageSize.
        common_listview.setPageSize(13);
        common_listview.initView(new MyPullToRefresh.IExiuPullToRefreshListener() {

            // Shared by every row of the adapter; it points at whichever row getItemView bound
            // last.
            ViewHolder holder = null;

            @Override
            public View getItemView(int position, View convertView, ViewGroup parent, Object obj) {
                final ClassIngListDto model = (ClassIngListDto) obj;
                if (convertView == null) {
                    // A new row inflates the layout that matches the device type and caches its
                    // child views in the holder tag; a recycled row only reads the tag back.
                    holder = new ViewHolder();
                    if (MyApplication.IsPhone) {
                        convertView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_my_try_myclassroom_listitem_s, null);
                    } else {
                        convertView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_my_try_myclassroom_listitem, null);
                    }

                    holder.CoverPath = (ImageView) convertView.findViewById(R.id.tryclass_list_CoverPath);
                    holder.LessonTitle = (TextView) convertView.findViewById(R.id.tryclass_list_LessonTitle);
                    holder.LessonDescription = (ExpandableTextView) convertView.findViewById(R.id.tryclass_list_LessonDescription);
                    holder.KnowledgeName0 = (LinearLayout) convertView.findViewById(R.id.tryclass_list_KnowledgeName0);
                    holder.KnowledgeName = (ExpandableTextView) convertView.findViewById(R.id.tryclass_list_KnowledgeName);
                    holder.CourseInfoName = (TextView) convertView.findViewById(R.id.tryclass_list_CourseInfoName);
                    holder.begin_end_time = (TextView) convertView.findViewById(R.id.tryclass_list_begin_end_time);
                    holder.Duration = (TextView) convertView.findViewById(R.id.tryclass_list_Duration);
                    holder.Teacher = (TextView) convertView.findViewById(R.id.tryclass_list_Teacher);
                    holder.tryclass = (TextView) convertView.findViewById(R.id.tryclass_list_tryclass);
                    holder.collectClass = (TextView) convertView.findViewById(R.id.tryclass_list_collect_class);
                    holder.seeTea = (TextView) convertView.findViewById(R.id.tryclass_list_see_tea);

                    convertView.setTag(holder);
                } else {

                    holder = (ViewHolder) convertView.getTag();
                }

                // For example, name "Math" with recent lesson "Unit 3" shows "Math[Unit 3]".
                holder.LessonTitle.setText(StringUtil.isNull1(model.getName()) + "[" + StringUtil.isNull1(model.getRecentLessonTitle()) + "]");
                String description = model.getDescribe();
                if (TextUtils.isEmpty(description)) {
                    // An empty or null description shows the placeholder text instead of a blank
                    // line.
                    holder.LessonDescription.setText("暂无");
                } else {
                    holder.LessonDescription.setText(description);
                }

                holder.CourseInfoName.setText("科目:" + StringUtil.isNull1(model.getCourseInfoName()));

                String knowledge = model.getKnowledge();
                if (TextUtils.isEmpty(knowledge)) {
                    // With no knowledge text the whole knowledge row is hidden; with text it must
                    // be shown again, because recycled rows may have hidden it.
                    holder.KnowledgeName0.setVisibility(View.GONE);
                } else {
                    holder.KnowledgeName0.setVisibility(View.VISIBLE);
                    holder.KnowledgeName.setText(knowledge);
                }
                // Only the first entry of the cover list is loaded; an empty list falls back to
                // the bundled default image.
                List<String> list = ListUtils.strToList(model.getCoverPath(), "");
                if (list.size() > 0) {
                    GlideUtils.load(getActivity(), list.get(0), holder.CoverPath, R.drawable.teadet_introduction_defaultimg1);
                } else {
                    holder.CoverPath.setImageBitmap(BitmapFactory.decodeResource(getResources(),
                            R.drawable.teadet_introduction_defaultimg1));
                }
                holder.begin_end_time.setText("上课时间:" + StringUtil.isNull1(model.getRecentBeginDate()));
                // The duration view is always hidden in this list.
                holder.Duration.setVisibility(View.GONE);
                holder.Teacher.setText(StringUtil.isNull1(model.getTeacher()));

                // Listeners are rebound on every bind so a recycled row acts on its current model
                // and not the one it showed before.
                initClick(convertView, model);

                return convertView;
            }

            private void initClick(View convertView, final ClassIngListDto model) {
                // the listeners must keep this row's views, not whichever row was bound last
                final ViewHolder rowHolder = holder;

                convertView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // isClickItem is shared by the row click and the teacher button, so a
                        // second tap on either is ignored until the pending request answers.
                        if (isClickItem) {
                            System.out.println(">>>重复点击Item");
                        } else {
                            isClickItem = true;

                            MeetUtils.getClassDetail(model.getClassID(), new MeetUtils.onClassDetailListener() {

                                @Override
                                public void onSuccess(ClassDetailDto detail) {

                                    Bundle b = new Bundle();
                                    b.putString("ClassID", model.getClassID());
                                    b.putSerializable("ClassDetailDto", detail);
                                    goToTryAct(b, ClassCourseDetailActivity.class);
                                    // Reset on both success and failure; without it every later
                                    // tap would be ignored.
                                    isClickItem = false;
                                }

                                @Override
                                public void onFailure(String msg) {
                                    ToastUtil.showToast(msg);
                                    isClickItem = false;
                                }
                            });
                        }
                    }
                });

                holder.tryclass.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        // rowHolder is used so the button disabled during the audition check is
                        // this row's button.
                        startClass(model, rowHolder.tryclass);
                    }
                });

                holder.seeTea.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {

                        // Same shared guard as the row click, so opening the teacher page and
                        // opening the class cannot run at once.
                        if (isClickItem) {
                            System.out.println(">>>重复点击Item");
                        } else {
                            isClickItem = true;
                            // The teacher's basic info is fetched first and passed to
                            // QHTeacherDetailActivity as a serialized extra.
                            final String teaAccountID = model.getTeacherAccountID();
                            AppUtils.getTeaBasicInfo(teaAccountID, new AppUtils.OnTeaBasicInfoLis() {
                                @Override
                                public void getTeaInfo(TeacherBasicInfoDto teacherInfo) {
                                    Bundle b = new Bundle();
                                    b.putString("TeacherAccountID", teaAccountID);
                                    b.putSerializable("GetTeacherBasicInformationInfoDto", teacherInfo);
                                    ActivityUtils.goActivity(getActivity(), QHTeacherDetailActivity.class, b);
                                    isClickItem = false;
                                }

                                @Override
                                public void onFail() {
                                    // A failed lookup only clears the guard and shows nothing to
                                    // the user.
                                    isClickItem = false;
                                }
                            });
                        }
                    }
                });

                holder.collectClass.setVisibility(View.VISIBLE);
                // "1" shows the collected label and "0" the collect label; any other value leaves
                // the text as it was.
                if (model.getIsColletClass().equals("1")) {
                    holder.collectClass.setText("已收藏");
                } else if (model.getIsColletClass().equals("0")) {
                    holder.collectClass.setText("收藏");
                }

                holder.collectClass.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // goToCollect decides between collect and uncollect from the model flag at
                        // the moment of the tap.
                        goToCollect(rowHolder.collectClass, model);
                    }
                });

            }

            // 获取正在上课列表
            @Override
            public void getData(final Page page, final PullToRefreshInterf pullInterf) {
                // Only the hint text changes here; the loading view is dismissed in each branch of
                // the response.
                loading.setHint("正在加载...");
                getClassIngData(page, pullInterf);
            }
        });
    }

    // 获取正在上课列表
    private void getClassIngData(final Page page, final PullToRefreshInterf pullInterf) {

        // The body carries the organization and stage from preferences plus the three filter
        // fields and the page position.
        JSONObject param = new JSONObject();
        try {
            param.put("OrganizationID", PreferencesUtils.getString(KeysPref.OrganizationID));
            // The type list is sent unchanged for every request.
            param.put("TypeID", "1,2,3,4");
            param.put("StageID", PreferencesUtils.getString(KeysPref.StageID));
            param.put("CourseInfoID", subjectid);
            param.put("KnowledgeIDs", KnowledgeIDs);
            param.put("Evaluate", Evaluater);
            param.put("PageIndex", page.getPageNo());
            param.put("PageSize", page.getPageSize());

        } catch (JSONException e1) {
            loading.dismiss();
            ToastUtil.showToast("系统异常");
            e1.printStackTrace();
        }

        VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.MyClassroomClassIngList, param,
                new VolleyClient.IProcessHttpResult() {

                    // 成功
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        try {
                            int code = jsonObject.getInt("Code");
                            String msg = jsonObject.getString("Message");

                            // Code 1 means the page arrived; PageCount and the list under
                            // MyClassListInfoDto are handed to the pull-to-refresh callback.
                            if (code == 1) {
                                int pageCount = jsonObject.getInt("PageCount");
                                String jsonlist = jsonObject.getString("MyClassListInfoDto");
                                fromJsonList = GsonHelper.fromJsonList(jsonlist, ClassIngListDto.class);
                                pullInterf.onSuccess(pageCount, fromJsonList);
                                loading.dismiss();

                            } else {
                                // Any other code reports zero pages with an empty list, so the
                                // list shows an empty state instead of waiting.
                                pullInterf.onSuccess(0, new ArrayList<ClassIngListDto>());
                                loading.dismiss();
                                ToastUtil.showToast("没有数据");
                            }

                        } catch (JSONException e) {
                            // On a malformed response only the hint is dismissed and a toast
                            // shown; pullInterf gets no callback in this branch.
                            loading.dismiss();
                            ToastUtil.showToast("系统异常");
                            e.printStackTrace();
                        }
                    }

                    // 失败
                    @Override
                    public void onFailure(String error) {
                        loading.dismiss();
                        ToastUtil.showToast("网络错误");
                        // A network failure is reported as zero pages too, so the list leaves its
                        // loading state.
                        pullInterf.onSuccess(0, new ArrayList<ClassIngListDto>());
                    }
                });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Handles only the three header filter buttons registered in initHeaderView.
        if (id == R.id.course_txt_comprehensive_ranking) {
            optionsPop_ranking.show(common_ll_title);
        } else if (id == R.id.course_txt_subject) {
            optionsPop_subject.show(common_ll_title);
        } else if (id == R.id.course_txt_knowledge) {
            // The knowledge tree depends on a subject, so it cannot open until subjectid is set.
            if (TextUtils.isEmpty(subjectid)) {
                ToastUtil.showToast("请先选择科目");
            } else {
                optionsPop_knowledge.showTreeLeafMenu(common_ll_title);
            }
        }
    }

    private void initHeaderView() {

        common_ll_title = (LinearLayout) view.findViewById(R.id.common_ll_title);
        txt_ranking = (TextView) view.findViewById(R.id.course_txt_comprehensive_ranking);
        txt_subject = (TextView) view.findViewById(R.id.course_txt_subject);
        txt_knowledge = (TextView) view.findViewById(R.id.course_txt_knowledge);

        // Default labels are set only while a filter is at its default, so a reload keeps the
        // labels of filters the user has chosen.
        if ("0".equals(Evaluater)) txt_ranking.setText("智能排序");
        if (TextUtils.isEmpty(subjectid)) txt_subject.setText("科目");
        if (TextUtils.isEmpty(KnowledgeIDs)) txt_knowledge.setText("知识点");
        txt_ranking.setOnClickListener(this);
        txt_subject.setOnClickListener(this);
        txt_knowledge.setOnClickListener(this);

        //加载
        optionsPop_subject = new CascadingMenuPopWindow(MyApplication.getInstance(), false);
        optionsPop_ranking = new CascadingMenuPopWindow(MyApplication.getInstance(), false);

        final List<ChildItem> rankingChildList = getRankingChildList();
        // The current Evaluater is passed as the first-level preselection, so the popup opens on
        // the active ranking.
        optionsPop_ranking.initCascadingMenuPop(rankingChildList, new String[]{Evaluater, "", ""}, new CascadingMenuViewOnSelectListener() {

            @Override
            public void getSelectionPositon(int index1, int index2, int index3) {
                CityInfoBean exchangeInfo = CityUtil.getInstance(getActivity()).getExchangeInfo(rankingChildList, index1, index2, index3);
                // Evaluater takes the value getProvinceIDs returns for the chosen index and is
                // sent as the Evaluate request field.
                Evaluater = exchangeInfo.getProvinceIDs();
                txt_ranking.setText(StringUtil.isNull1(exchangeInfo.getName()));
                initListView();
            }

            @Override
            public void isAll() {

            }

        });

        // Subjects load asynchronously for the cached stage; until the callback runs, the subject
        // popup has no items.
        FiltNetUtils.getInstance().initSubject(new CommonResultLister() {

            @Override
            public void commonResult(final List<ChildItem> childList) {
                ChildItem item = new ChildItem();
                item.setId("");
                item.setName("不限");
                // The entry at index 0 has an empty id, so picking it clears subjectid the same
                // way isAll does.
                childList.add(0, item);

                optionsPop_subject.initCascadingMenuPop(childList, new String[]{subjectid, "", ""}, new CascadingMenuViewOnSelectListener() {

                    @Override
                    public void getSelectionPositon(int index1, int index2, int index3) {
                        CityInfoBean exchangeInfo = CityUtil.getInstance(getActivity()).getExchangeInfo(childList, index1, index2, index3);
                        subjectid = exchangeInfo.getProvinceIDs();
                        txt_subject.setText(StringUtil.isNull1(exchangeInfo.getName()));
                        // A subject change clears the knowledge filter, because knowledge ids
                        // belong to the old subject.
                        KnowledgeIDs = "";
                        txt_knowledge.setText("选择知识点");
                        // Grade is passed empty; initKnowledge also rebuilds the list when its
                        // tree arrives, so the list is rebuilt twice.
                        initKnowledge(StageID, "", subjectid);
                        initListView();
                    }

                    @Override
                    public void isAll() {
                        // Choosing all subjects clears subjectid and KnowledgeIDs.
                        txt_subject.setText("全部");
                        subjectid = "";
                        KnowledgeIDs = "";
                        txt_knowledge.setText("选择知识点");
                        initListView();
                    }
                });
            }

            @Override
            public void commonError() {

            }
        }, StageID);
    }

    /**
     * Entry ids match the two Evaluater values, "0" for no preference and "-1" for good reviews
     * first.
     */
    private List<ChildItem> getRankingChildList() {
        List<ChildItem> strs = new ArrayList<>();
        ChildItem item = new ChildItem();
        item.setName("不限");
        item.setId("0");
        ChildItem item2 = new ChildItem();
        item2.setName("好评优先");
        item2.setId("-1");
        strs.add(item);
        strs.add(item2);
        return strs;
    }

    private void initKnowledge(final String stageID, final String gradeID, final String subjectID) {

        // Disabled until the tree answers, so the user cannot open a menu that is still being
        // filled; both callbacks enable it again.
        txt_knowledge.setEnabled(false);
        // A new menu replaces the old one on every call, so an earlier selection is dropped.
        optionsPop_knowledge = new TreeLeafMenu(getActivity(), true);
        FiltNetUtils.getInstance().initKnowledgeAllNodes(stageID, gradeID, subjectID, new FiltNetUtils.CommonLeafDaoResultLister() {

            @Override
            public void commonLeafDaoResult(List<LeafDao> mAllNode, List<LeafDao> mData) {
                optionsPop_knowledge.init(3, mAllNode, mData, new TreeLeafMenu.TreeLeafMenuListener() {

                    @Override
                    public void isAll() {
                        KnowledgeIDs = "";
                        txt_knowledge.setText(StringUtil.isNull1("全部"));
                        // Choosing all fetches the whole tree again with the same arguments, and
                        // that fetch rebuilds the list when it arrives.
                        initKnowledge(stageID, gradeID, subjectID);
                    }

                    @Override
                    public void getSelectionLeafDao(SelLeafDao selLeafDao) {
                        // KnowledgeIDs is sent as-is in the next page request; the label joins the
                        // selected knowledge names with getPointStr.
                        KnowledgeIDs = selLeafDao.getKnowledgeIDs();
                        txt_knowledge.setText(StringUtil.getPointStr(selLeafDao.getKnowledges()));
                        initListView();
                    }
                });
                txt_knowledge.setEnabled(true);
                initListView();
            }

            @Override
            public void commonLeafDaoResultFail(String msg) {
                txt_knowledge.setEnabled(true);
                // On failure the list is still rebuilt with the current filters, and the knowledge
                // menu keeps whatever it holds.
                initListView();
            }
        });
    }

   private void goToCollect(final TextView collectClass, final ClassIngListDto info) {
        // Only the flag "0" asks to collect; any other value, "1" included, asks to remove the
        // favourite.
        if (info.getIsColletClass().equals("0")) {
            DialogUtil.showConfirmCancelDialog(getActivity(), "提示", "确认收藏该班级课程吗？", "确认", "取消", new DialogUtil.OnDialogClickListener() {
                @Override
                public void onDialogResult(int result, Dialog dialog, int position) {
                    // Result 0 runs the request and closes the dialog, 2 only closes it, and any
                    // other value leaves it open.
                    if (result == 0) {
                        collect(collectClass, info);
                        dialog.dismiss();
                    } else if (result == 2) {
                        dialog.dismiss();
                    }
                }
            });
        } else {
            DialogUtil.showConfirmCancelDialog(getActivity(), "提示", "确认取消收藏该班级课程吗？", "确认", "取消", new DialogUtil.OnDialogClickListener() {
                @Override
                public void onDialogResult(int result, Dialog dialog, int position) {
                    if (result == 0) {
                        discollect(collectClass, info);
                        dialog.dismiss();
                    } else if (result == 2) {
                        dialog.dismiss();
                    }
                }
            });
        }
    }
    private void collect(final TextView collectClass, final ClassIngListDto info) {
        // The progress dialog stays up until the response arrives; disClsDialog runs after the try
        // block, so it also closes on a parse error.
        showClsDialog();
        JSONObject param = new JSONObject();
        try {
            param.putOpt("ClassID", info.getClassID());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.MyClassroomGetColletClass, param, new VolleyClient.IProcessHttpResult() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                try {
                    int code = jsonObject.getInt("Code");
                    String Messgae = jsonObject.getString("Message");
                    if (code == 1) {
                        ToastUtil.showToast("收藏成功");
                        // The model flag is updated and the adapter is refreshed, so the row
                        // rebinds and shows the collected label.
                        info.setIsColletClass("1");
                        common_listview.getMyAdapter().notifyDataSetChanged();
                    } else {
                        ToastUtil.showToast("收藏失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                disClsDialog();
            }

            @Override
            public void onFailure(String error) {
                ToastUtil.showToast("收藏失败");
                disClsDialog();
            }
        });
    }

    private void discollect(final TextView collectClass, final ClassIngListDto info) {
        // Mirrors collect against the uncollect endpoint and sets the flag back to "0" on success.
        showClsDialog();
        JSONObject param = new JSONObject();
        try {
            param.putOpt("ClassID", info.getClassID());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.MyClassroomGetColletClassOff, param, new VolleyClient.IProcessHttpResult() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                try {
                    int code = jsonObject.getInt("Code");
                    String Messgae = jsonObject.getString("Message");
                    if (code == 1) {
                        ToastUtil.showToast("取消收藏成功");
                        info.setIsColletClass("0");
                        common_listview.getMyAdapter().notifyDataSetChanged();
                    } else {
                        ToastUtil.showToast("取消收藏失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                disClsDialog();
            }

            @Override
            public void onFailure(String error) {
                ToastUtil.showToast("取消收藏失败");
                disClsDialog();
            }
        });

    }

    private void startClass(ClassIngListDto dto, final TextView tryclass) {

        // The try button is disabled while the remaining audition time is checked. Every answer
        // enables it again.
        tryclass.setEnabled(false);
        // onTimeOut means no audition time is left, and the button is enabled again so the user
        // can still tap it.
        MeetUtils.getClassAuditionLength(new MeetUtils.onClassAuditionListener() {

            @Override
            public void onTimeOut() {
                ToastUtil.showToast("你的试听时长已用完");
                tryclass.setEnabled(true);
            }

            @Override
            public void onSuccess(long timelength) {
                // Enters the trial as the current trial list does.
                TryingClassAdapter.enterTrial(getActivity(), dto, tryclass);
            }

            @Override
            public void onFailure(String msg) {
                ToastUtil.showToast(msg);
                tryclass.setEnabled(true);
            }
        });
    }

    private void goToTryAct(Bundle b, Class<?> classz) {
        Activity activity = getActivity();
        // Uses the refresh request code, so setActivityResult reloads the list when the opened
        // activity returns RESULT_OK.
        ActivityUtils.goActivityForResult(activity, classz, b, MyTryListRefreshRequestCode);
    }

    /**
     * Caches a row's child views in its tag so recycled rows skip findViewById.
     */
    class ViewHolder {
        ImageView CoverPath;
        TextView LessonTitle, begin_end_time, CourseInfoName, Duration, Teacher, tryclass;
        ExpandableTextView LessonDescription, KnowledgeName;
        TextView collectClass, seeTea;
        RatingBar star_num;
        LinearLayout KnowledgeName0;
    }
}
