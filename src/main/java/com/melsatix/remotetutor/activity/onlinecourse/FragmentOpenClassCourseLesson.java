/*
 * Shows a pull-to-refresh, paged list of open-class lessons in one of four modes chosen by the
 * "Type" argument: the filtered catalogue, collected classes, one teacher's classes, or class
 * history. onCreateView inflates the layout and calls LazyLoad, which runs init once the view
 * exists and the fragment is visible; init reads the arguments, sets up the filter header where
 * the mode has one, and calls initListView, whose getData callback hands each page request to
 * getOpenClassListData. The filter fields (subject, time, area, knowledge, search text) are shared
 * state between the header popups and the request builder, and each change calls initListView
 * again to reload. Row buttons open confirm dialogs that send collect or order requests, then
 * either update the row's DTO in place or reload the list, with needRefresh carrying an order
 * change to the host activity after that reload.
 */
package com.melsatix.remotetutor.activity.onlinecourse;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.pulltorefresh.MyPullToRefresh;
import com.pulltorefresh.Page;
import com.pulltorefresh.PullToRefreshInterf;
import com.miratra.util.ActivityUtils;
import com.miratra.util.DateConverterUtils;
import com.miratra.util.DateUtil;
import com.miratra.util.DialogUtil;
import com.miratra.util.GsonHelper;
import com.miratra.util.ListUtils;
import com.miratra.util.LogUtil;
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
import com.melsatix.remotetutor.activity.bean.ClassLessonRecordInfoDto;
import com.melsatix.remotetutor.activity.bean.GoToClassModel;
import com.melsatix.remotetutor.activity.bean.OpenClassLessonInfoDto;
import com.melsatix.remotetutor.activity.bean.TeacherBasicInfoDto;
import com.melsatix.remotetutor.activity.homework.activity.ClassRoomDetailActivity;
import com.melsatix.remotetutor.activity.homework.activity.ClassRoomMaterialActivity;
import com.melsatix.remotetutor.activity.onlinecourse.classdetail.ClassCourseLessonFragment;
import com.melsatix.remotetutor.activity.onlinecourse.classdetail.eva.ClassToEva;
import com.melsatix.remotetutor.activity.questionhelp.teacherdetail.QHTeacherDetailActivity;
import com.melsatix.remotetutor.activity.utils.AppUtils;
import com.melsatix.remotetutor.activity.utils.BroadCastUtils;
import com.melsatix.remotetutor.activity.utils.FiltNetUtils;
import com.melsatix.remotetutor.activity.utils.JoinClassUtils;
import com.melsatix.remotetutor.activity.utils.KeysPref;
import com.melsatix.remotetutor.activity.utils.NetUrls;
import com.melsatix.remotetutor.activity.utils.PreferencesUtils;
import com.melsatix.remotetutor.activity.utils.VideoUtils;
import com.melsatix.remotetutor.activity.utils.VolleyClient;
import com.melsatix.remotetutor.activity.utils.inter.CommonResultLister;
import com.melsatix.remotetutor.xmpp.utils.MeetUtils;
import com.melsatix.remotetutorapp.R;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.utils.GlideUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公开课Fragment
 */
public class FragmentOpenClassCourseLesson extends BaseClassFragment implements OnClickListener
{


   /**
    * 筛选头部
    */
   private LinearLayout common_ll_title;
   /** 科目 */
   private TextView txt_subject;
   /** 时间 */
   private TextView txt_time;
   /** 区域 */
   private TextView txt_area;
   /** 知识点 */
   private TextView txt_knowledge;
   /** 地区筛选 */
   private CascadingMenuPopWindow optionsPop_Address;
   /** 科目筛选 */
   private CascadingMenuPopWindow optionsPop_subject;
   /** 上课时间筛选 */
   private CascadingMenuPopWindow optionsPop_time;
   /** 知识点树形筛选 */
   private TreeLeafMenu optionsPop_knowledge;

   /**
    * Search bar; it is shown only in catalogue mode when no order filter is applied, and tv_search
    * copies et_search into QueryText.
    */
   private LinearLayout ll_search;
   private TextView tv_search;
   private EditText et_search;

   private long maxResTime;

   /**
    * Area filter IDs; an empty string means no area filter and is sent to the server as-is in
    * catalogue mode.
    */
   private String ProvinceID = "";
   private String CityID = "";
   private String DistrictID = "";
   // 搜索时间 0--不限，1一天，2两天，3三天，4四天，7一周，-1 正在上课
   private String SearchDateType = "0";
   //知识点 ID
   private String KnowledgeIDs = "";
   //预约过滤，默认0
   private String IsSelectOrder = "0";

   /**
    * Looked up again on every initListView call; collect and order callbacks use its adapter to
    * redraw rows after changing a DTO.
    */
   private MyPullToRefresh lv_class_list;
   /**
    * Root view inflated in onCreateView; init, initListView and initHeaderView all find their
    * views in it, so it must be set before any of them run.
    */
   private View view;
   private CountDownTimer countDownTimer;

   /**
    * Read from the "Type" argument in init; getOpenClassListData returns without sending a request
    * while it is still empty.
    */
   private String type; // 0 --公开课列表 /1-- 我的收藏/2--老师主页/3--历史上课
   private String subjectid = ""; // 科目ID
   String mPageIndex = "0"; // 页码
   String mPageSize = "0"; // 页大小
   String mEvaluate = "0";
   /**
    * Set only by the search button and sent only in catalogue mode.
    */
   private String QueryText = "";// 搜索内容
   /**
    * Filled from the arguments only in mode "2" and sent only with that mode's request.
    */
   private String TeacherAccountID; // 教师账户ID(获取某个老师的公开课排课列表 时传)

   /**
    * Both come from saved preferences in initBundle; GradeID is also overwritten by whatever
    * initListView receives.
    */
   private String GradeID = "";//年级ID
   private String StageID = "";//学段ID

   /**
    * Called when the classroom screen returns; the global classroom flags are cleared for any
    * result so startClass can enter a room again, but the list is rebuilt only for the classroom
    * request code with RESULT_OK, and init then resets the filters again in modes "0" and "3".
    */
   public void setActivityResult(int requestCode, int resultCode, Intent data) {
      MyApplication.monitorEnd();
      MyApplication.ISClassing = false;
      if (requestCode == ClassCourseLessonFragment.ClassCourseLessonReqCode) {
         if (resultCode == getActivity().RESULT_OK) {
            init();
         }
      }
   }

   /**
    * Runs init at most once per view: it needs the layout inflated (isPrepared), the fragment
    * visible and no earlier load; onCreateView clears isHasLoad so a recreated view loads again.
    */
   @Override
   /**懒加载，继承自基础BaseClassFragment*/
   protected void LazyLoad() {
      if (!isPrepared || !isVisible || isHasLoad) {
         return;
      }
      init();
      // Set after init so a later visibility call does not rebuild the list a second time.
      isHasLoad = true;
   }

   /**
    * Configures the screen for the current mode, then binds the list; modes "0" and "3" also reset
    * the filters through initBundle before building the header.
    */
   private void init() {
      Bundle bundle = getArguments();
      // The arguments must contain "Type"; the equals calls below need a non-null value.
      type = bundle.getString("Type");
      if (type.equals("0")) {
         initBundle(); // 获取参数
         // Only catalogue mode reads the order filter; with "1" the rows show pre-class entries
         // and the search bar is hidden.
         IsSelectOrder = bundle.getString("IsSelectOrder");
         view.findViewById(R.id.open_class_header_s).setVisibility(View.VISIBLE); // 控制显示或隐藏
         view.findViewById(R.id.course_line_comprehensive_ranking).setVisibility(View.GONE); // 排序
         view.findViewById(R.id.course_line_time).setVisibility(View.VISIBLE); // 时间
         initHeaderView(); // 头部View
      } else if (type.equals("1")) {
         // Modes "1" and "2" hide the whole header and skip initHeaderView, so the popups and
         // filter views stay unset and their requests carry no filters.
         view.findViewById(R.id.open_class_header_s).setVisibility(View.GONE);
      } else if (type.equals("2")) {
         TeacherAccountID = bundle.getString("TeacherAccountID");
         view.findViewById(R.id.open_class_header_s).setVisibility(View.GONE);
      } else if (type.equals("3")) {
         initBundle(); // 获取参数
         // History mode keeps only the subject and time filters visible; its request sends just
         // StageID and the subject ID among the filters.
         view.findViewById(R.id.open_class_header_s).setVisibility(View.VISIBLE);
         view.findViewById(R.id.course_line_comprehensive_ranking).setVisibility(View.GONE);
         view.findViewById(R.id.course_line_district).setVisibility(View.GONE);
         view.findViewById(R.id.course_line_knowledge).setVisibility(View.GONE);
         initHeaderView(); // 头部View
      }
      // Binding the list is the last step, after the mode-specific fields it reads have been set.
      initListView(GradeID);
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      // Printed before LazyLoad runs, so on a first creation type can still be null here.
      System.out.println(">>>FragmentOpenClassCourseLesson onCreateView type IsSelectOrder:" + type + "---" + IsSelectOrder);
      // Both layouts are searched with the same view IDs by the code below.
      if (MyApplication.IsPhone) {
         view = View.inflate(getActivity(), R.layout.fragment_class_select_apply_s, null);
      } else {
         view = View.inflate(getActivity(), R.layout.fragment_class_select_apply, null);
      }
      // The view is ready now, and the load flag is cleared so LazyLoad can init this new view at
      // once if the fragment is already visible.
      isPrepared = true;
      isHasLoad = false;
      LazyLoad();
      return view;
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
   }

   /**
    * 重置筛选参数
    */
   private void initBundle() {
      // An empty subject ID means no subject filter and matches the "不限" entry added to the
      // subject popup; SearchDateType and QueryText keep their current values.
      subjectid = ""; // 不限科目
      GradeID = PreferencesUtils.getString(KeysPref.GradeID);
      StageID = PreferencesUtils.getString(KeysPref.StageID);
      ProvinceID = "";
      CityID = "";
      DistrictID = "";
      KnowledgeIDs = "";
   }

   /**
    * 读取保存的地区后重新加载列表
    */
   public void refreshAreaExcellentView() {
      // Replaces the area filter with the IDs saved in preferences, defaulting to empty, before
      // reloading; after an order change in catalogue mode this also drops any area chosen in the
      // popup.
      ProvinceID = PreferencesUtils.getString(KeysPref.ProvinceIDs, "");
      CityID = PreferencesUtils.getString(KeysPref.CityIDs, "");
      DistrictID = PreferencesUtils.getString(KeysPref.DistrictIDs, "");
      initListView(GradeID);
   }

   /**
    * lv 列表
    */
   public void initListView(String serid) {
      // Callers use this as the list reload after every filter change; each call installs a fresh
      // listener whose getData sends a request built from the current filter fields.
      GradeID = serid;
      lv_class_list = (MyPullToRefresh) view.findViewById(R.id.lv_fragment_class_select_apply_class_list);
      // Ten rows per page; the request reads the size back through page.getPageSize().
      lv_class_list.setPageSize(10);
      lv_class_list.initView(new MyPullToRefresh.IExiuPullToRefreshListener() {
         // Reassigned for each row in getItemView; the helper methods below read it, so they must
         // run right after it is set for the current row.
         ViewHolder holder = null;

         // Uses the convertView pattern: a new row is inflated and its views found once, with the
         // holder stored as the tag, while a recycled row gets its holder back from the tag. Then
         // text, cover, status and mode-specific buttons are bound. Items are
         // OpenClassLessonInfoDto because getOpenClassListData delivers only that type.
         @Override
         public View getItemView(int arg0, View convertView, ViewGroup arg2, Object object) {
            final OpenClassLessonInfoDto info = (OpenClassLessonInfoDto) object;
            if (convertView == null) {
               holder = new ViewHolder();
               if (MyApplication.IsPhone) {
                  convertView = View.inflate(getActivity(), R.layout.adapter_fragment_openclass_list_s, null);
               } else {
                  convertView = View.inflate(getActivity(), R.layout.adapter_fragment_openclass_list, null);
               }
               holder.CoverPath = (ImageView) convertView.findViewById(R.id.openclass_list_CoverPath);
               holder.LessonTitle = (TextView) convertView.findViewById(R.id.openclass_list_LessonTitle);
               holder.LessonStatus = (TextView) convertView.findViewById(R.id.openclass_list_LessonStatus);
               holder.LessonDescription = (ExpandableTextView) convertView.findViewById(R.id.openclass_list_LessonDescription);
               holder.KnowledgeName0 = (LinearLayout) convertView.findViewById(R.id.openclass_list_KnowledgeName0);
               holder.KnowledgeName = (ExpandableTextView) convertView.findViewById(com.tencent.tic.R.id.openclass_list_KnowledgeName);
               holder.district = (TextView) convertView.findViewById(R.id.openclass_list_District);
               holder.CourseInfoName = (TextView) convertView.findViewById(R.id.openclass_list_CourseInfoName);
               holder.begin_end_time = (TextView) convertView.findViewById(R.id.openclass_list_begin_end_time);
               holder.apply_num = (TextView) convertView.findViewById(R.id.openclass_list_apply_num);
               holder.apply_restime = (TextView) convertView.findViewById(R.id.openclass_list_apply_restime);
               holder.goclass = (TextView) convertView.findViewById(R.id.openclass_list_goclass); // 上课
               holder.player = (TextView) convertView.findViewById(R.id.openclass_list_player); // 播放
               holder.evaluate = (TextView) convertView.findViewById(R.id.openclass_list_evaluate);
               holder.goOrder = (TextView) convertView.findViewById(R.id.openclass_list_goOrder);
               holder.collectClass = (TextView) convertView.findViewById(R.id.openclass_list_collect_class);
               holder.seeTea = (TextView) convertView.findViewById(R.id.openclass_list_see_tea);
               holder.homeWork = (TextView) convertView.findViewById(R.id.openclass_list_homework);
               holder.beforework = (TextView) convertView.findViewById(R.id.openclass_list_beforework);
               holder.before_material = (TextView) convertView.findViewById(R.id.openclass_list_before_material);
               holder.beforePreLine = (LinearLayout) convertView.findViewById(R.id.openclass_list_PreLine);
               holder.beforePreResourceCount = (TextView) convertView.findViewById(R.id.openclass_list_PreResourceCount);
               holder.beforePreQuestionCount = (TextView) convertView.findViewById(R.id.openclass_list_PreQuestionCount);
               convertView.setTag(holder);
            } else {

               holder = (ViewHolder) convertView.getTag();
            }
            holder.LessonTitle.setText(StringUtil.isNull1(info.getLessonTitle()));
            String LessonDescription = info.getLessonDescription();
            // An empty or null description shows the "暂无" placeholder instead of leaving stale
            // text on a recycled row.
            if (TextUtils.isEmpty(LessonDescription)) {
               holder.LessonDescription.setText("暂无");
            } else {
               holder.LessonDescription.setText(LessonDescription);
            }
            holder.district.setText(AppUtils.switchDistrict(info.getProvince(), info.getCity(), info.getDistrict()));
            holder.CourseInfoName.setText(StringUtil.isNull1(info.getCourseInfoName()));
            holder.apply_num.setText("预约人数:" + info.getOrderNumber());
            // This second setText replaces the first one, so the row shows the "科目:" label before
            // the name.
            holder.CourseInfoName.setText("科目:" + info.getCourseInfoName());
            String KnowledgeName = info.getKnowledgeNames();
            // The knowledge row is made visible again explicitly because a recycled row may have
            // hidden it.
            if (TextUtils.isEmpty(KnowledgeName)) {
               holder.KnowledgeName0.setVisibility(View.GONE);
            } else {
               holder.KnowledgeName0.setVisibility(View.VISIBLE);
               holder.KnowledgeName.setText(KnowledgeName);
            }
            // Only the first path in the list is loaded; when the list is empty the default
            // drawable is decoded and set directly.
            List<String> lov = ListUtils.strToList(info.getCoverPath(), "");

            if (lov.size() > 0) {
               GlideUtils.load(getActivity(), lov.get(0), holder.CoverPath, R.drawable.teadet_introduction_defaultimg1);
            } else {
               holder.CoverPath.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.teadet_introduction_defaultimg1));
            }

            // The two helpers set separate groups of views: status, timing, order and evaluation
            // buttons first, then teacher, collect and pre-class entries.
            initMyClassStatus(info);
            initClassType(info);

            return convertView;
         }

         /**
          * @param info 查看老师、收藏及课前操作
          */
         private void initClassType(final OpenClassLessonInfoDto info) {
            // Mode "2" already lists a single teacher's classes, so the see-teacher button is
            // hidden there.
            if (type.equals("2")) {

               holder.seeTea.setVisibility(View.GONE);
            } else {
               holder.seeTea.setVisibility(View.VISIBLE);
               holder.seeTea.setOnClickListener(new OnClickListener() {

                  @Override
                  public void onClick(View v) {
                     // isClickItem blocks repeated taps while the teacher info request is pending;
                     // both the fail and success callbacks reset it.
                     if (isClickItem) {
                        System.out.println(">>>重复点击Item");
                        return;
                     }
                     isClickItem = true;

                     // The ID is captured before the async call so it can go into the detail
                     // activity's bundle along with the fetched DTO.
                     final String teacherAccountID = info.getTeacherAccountID();
                     AppUtils.getTeaBasicInfo(teacherAccountID, new AppUtils.OnTeaBasicInfoLis() {

                        @Override
                        public void onFail() {
                           isClickItem = false;
                        }

                        @Override
                        public void getTeaInfo(TeacherBasicInfoDto dto) {
                           Bundle bundle = new Bundle();
                           bundle.putString("TeacherAccountID", teacherAccountID);
                           bundle.putSerializable("GetTeacherBasicInformationInfoDto", dto);
                           ActivityUtils.goActivity(getActivity(), QHTeacherDetailActivity.class, bundle);
                           isClickItem = false;
                        }
                     });

                  }
               });
            }
            // History rows drop collect, homework and pre-class counts and get only the materials
            // entry from initBefore3.
            if (type.equals("3")) {
               holder.collectClass.setVisibility(View.GONE);
               holder.homeWork.setVisibility(View.GONE);
               holder.beforePreLine.setVisibility(View.GONE);
               initBefore3(info);
            } else {
               // Only the order-filtered catalogue shows pre-class counts and entries; every other
               // mode hides them, and homework stays hidden in every branch.
               if (type.equals("0") && IsSelectOrder.equals("1")) {
                  holder.homeWork.setVisibility(View.GONE);
                  holder.beforePreLine.setVisibility(View.VISIBLE);
                  holder.beforePreQuestionCount.setText(StringUtil.isNull1(info.getPreQuestionCount()));
                  holder.beforePreResourceCount.setText(StringUtil.isNull1(info.getPreResourceCount()));
                  initBefore(info);
               } else {
                  holder.homeWork.setVisibility(View.GONE);
                  holder.beforework.setVisibility(View.GONE);
                  holder.beforePreLine.setVisibility(View.GONE);
               }
               holder.collectClass.setVisibility(View.VISIBLE);
               // Values other than "1" and "0" leave the label as it was on the recycled view; the
               // flag must be non-null for equals.
               if (info.getIsColletClass().equals("1")) {
                  holder.collectClass.setText("已收藏");
               } else if (info.getIsColletClass().equals("0")) {
                  holder.collectClass.setText("收藏");
               }
               holder.collectClass.setOnClickListener(new OnClickListener() {

                  @Override
                  public void onClick(View arg0) {

                     // goToCollect reads the DTO's flag at tap time, so the same button toggles
                     // between collect and uncollect.
                     goToCollect(holder.collectClass, info);
                  }
               });
            }

         }

         // Shows the materials entry when PreResourceCount parses above zero (null maps through
         // isNull0 first), e.g. "3" shows it and "0" hides it; the preview-work entry shows only
         // when IsAssignPreview is "1". Both open their activity with IsTeachingBefore true and
         // the lesson ID.
         private void initBefore(final OpenClassLessonInfoDto info) {

            if (Integer.parseInt(StringUtil.isNull0(info.getPreResourceCount())) > 0) {
               holder.before_material.setVisibility(View.VISIBLE);
               holder.before_material.setOnClickListener(new OnClickListener() {

                  @Override
                  public void onClick(View v) {
                     Bundle bundle = new Bundle();
                     bundle.putBoolean("IsTeachingBefore", true);
                     bundle.putString("ClassLessonID", info.getClassLessonID());
                     ActivityUtils.goActivity(getActivity(), ClassRoomMaterialActivity.class, bundle);
                  }
               });
            } else {
               holder.before_material.setVisibility(View.GONE);
            }
            if (info.getIsAssignPreview().equals("1")) {
               holder.beforework.setVisibility(View.VISIBLE);
               holder.beforework.setText(getResources().getString(com.miratra.R.string.class_beforeclass));
               holder.beforework.setOnClickListener(new OnClickListener() {

                  @Override
                  public void onClick(View v) {
                     Bundle bundle = new Bundle();
                     bundle.putBoolean("IsTeachingBefore", true);
                     bundle.putString("ClassLessonID", info.getClassLessonID());
                     ActivityUtils.goActivity(getActivity(), ClassRoomDetailActivity.class, bundle);
                  }
               });
            } else {
               holder.beforework.setVisibility(View.GONE);
            }

         }

         //历史上课的资料入口
         private void initBefore3(final OpenClassLessonInfoDto info) {
            // History rows hide the pre-class materials button and reuse beforework as a materials
            // entry, passing the lesson ID with mode code 4 to AppUtils.seeMaterialsOrWork.
            holder.before_material.setVisibility(View.GONE);
            holder.beforework.setVisibility(View.VISIBLE);
            holder.beforework.setText(getResources().getString(com.miratra.R.string.class_materialclass));
            holder.beforework.setOnClickListener(new OnClickListener() {

               @Override
               public void onClick(View v) {
                  AppUtils.seeMaterialsOrWork(getActivity(), info.getClassLessonID(), 4);
               }
            });

         }

         /**
          * 用于课程状态与按钮的显示状态
          *
          * @param info
          */
         private void initMyClassStatus(OpenClassLessonInfoDto info) {
            // 1 未上课，2 正在上课/课间休息，3、4 已上课，5 超时未上课
            if (info.getLessonStatus().equals("1") || info.getLessonStatus().equals("2")) {
               // Statuses "1" and "2" are upcoming or live lessons; for "2" the IsTeaching flag
               // "0" selects the break label and any other value the teaching label.
               if (info.getLessonStatus().equals("1")) {
                  holder.LessonStatus.setText("(未上课)");

               } else {
                  if (info.getIsTeaching().equals("0")) {
                     holder.LessonStatus.setText("(课间休息中)");
                  } else {
                     holder.LessonStatus.setText("(正在上课)");
                  }

               }

               // initGoClass runs after initOrderClass, so its go-class visibility is the one that
               // stays.
               initOrderClass(info); // 预约状态
               initGoClass(info); // 上课操作
               holder.evaluate.setVisibility(View.GONE); // 点击去评价
            } else if(info.getLessonStatus().equals("3")||info.getLessonStatus().equals("4")) {
               // Finished lessons lose the go-class, countdown and order controls and get the
               // evaluation entry, which opens ClassToEva with the lesson and teacher IDs.
               holder.LessonStatus.setText("(已上课)");
               holder.goclass.setVisibility(View.GONE);
               holder.apply_restime.setVisibility(View.GONE);
               holder.goOrder.setVisibility(View.GONE);
                  holder.evaluate.setVisibility(View.VISIBLE);
                  holder.evaluate.setOnClickListener(new OnClickListener() {

                     @Override
                     public void onClick(View arg0) {
                        Bundle bundle = new Bundle();
                        bundle.putString("Title", "公开课评价");
                        bundle.putString("ClassLessonID", info.getClassLessonID());
                        bundle.putString("TeacherAccountID", info.getTeacherAccountID());
                        ActivityUtils.goActivity(getActivity(), ClassToEva.class, bundle);
                     }
                  });
                  // 有录像时可回放
                  if (info.getIsHaveRecord().equals("0")) {
                     // An IsHaveRecord of "0" hides playback and the duration line; any other
                     // value shows both.
                     holder.player.setVisibility(View.GONE);
                     holder.begin_end_time.setVisibility(View.GONE);
                  } else {
                     holder.player.setVisibility(View.VISIBLE);
                     holder.begin_end_time.setVisibility(View.VISIBLE);
                     holder.player.setText("播放");
                     holder.player.setOnClickListener(new OnClickListener() { // 跳转到播放页

                        @Override
                        public void onClick(View arg0) {

                           // Fetches the recording list for the lesson, then opens the player with
                           // it; onFailure does nothing, so the tap has no visible effect.
                           MeetUtils.getVideourlByClassLessonID(info.getClassLessonID(),
                                                                new MeetUtils.onVideoUrlListener() {
                                                                   @Override
                                                                   public void onSuccess(List<ClassLessonRecordInfoDto> list) {
                                                                      AppUtils.goToPlayerStu(getActivity(), list, info.getClassLessonID());
                                                                   }

                                                                   @Override
                                                                   public void onFailure() {
                                                                   }
                                                                });
                        }
                     });
                     // The duration string is multiplied by 1000 before formatting, e.g. "90"
                     // becomes "90000"; parseLong needs a numeric string.
                     String fomate = VideoUtils.fomateDuration("" + Long.parseLong(info.getTurtorVoiceDuration()) * 1000);
                     holder.begin_end_time.setText("视频时长:" + StringUtil.isNull1(fomate));
                  }

            }
            else if (info.getLessonStatus().equals("5")) {
               // Overdue lessons keep the same order and go-class controls as upcoming ones, with
               // only the label changed.
               holder.LessonStatus.setText("(超时未上课)");
               initOrderClass(info); // 预约状态
               initGoClass(info); // 上课操作
               holder.evaluate.setVisibility(View.GONE); // 点击去评价
            }
            else {
               // Any other status hides the go-class, playback, timing, countdown and evaluation
               // controls.
               holder.LessonStatus.setText("(未知)");
               holder.goclass.setVisibility(View.GONE);
               holder.player.setVisibility(View.GONE);
               holder.begin_end_time.setVisibility(View.GONE);
               holder.apply_restime.setVisibility(View.GONE);
               holder.evaluate.setVisibility(View.GONE); // 点击去评价
            }
         }

         // 上课按钮、上课时间和剩余时间
         private void initGoClass(final OpenClassLessonInfoDto info) {

            // The go-class button is visible only for ordered lessons; an IsOrder other than "0"
            // or "1" leaves the visibility initOrderClass set.
            if (info.getIsOrder().equals("1")) {
               holder.goclass.setVisibility(View.VISIBLE);
            } else if (info.getIsOrder().equals("0")) { // 没预约 就隐藏上课
               holder.goclass.setVisibility(View.GONE);
            }
            holder.player.setVisibility(View.GONE);
            holder.begin_end_time.setVisibility(View.VISIBLE);
            // The click checks IsOrder again at tap time, so an unordered lesson gets a prompt
            // instead of entering the classroom.
            holder.goclass.setOnClickListener(new OnClickListener() {

               @Override
               public void onClick(View v) {
                  if (info.getIsOrder().equals("0")) {
                     ToastUtil.showToast("请先预约再进入本节公开课");
                  } else {
                     startClass(info);
                  }
               }
            });

            // The time text needs both dates: the begin date formatted with type 0, "至", then the
            // end date with type 6; if either is missing only the label is shown.
            if (StringUtil.isNotNullOrEmpty(info.getBeginDate()) && StringUtil.isNotNullOrEmpty(info.getEndDate())) {
               String fomate = DateConverterUtils.getStrDateByType0(info.getBeginDate()) + "至" + DateConverterUtils.getStrDateByType6(info.getEndDate());
               holder.begin_end_time.setText("上课时间:" + fomate);
            } else {
               holder.begin_end_time.setText("上课时间:");
            }

            // RestTime is multiplied by 1000, e.g. "3600" gives 3,600,000 ms for
            // getOpenClassTimeStr; a value of zero or less hides the countdown, and parseLong
            // needs a numeric string.
            long times = 1000 * Long.parseLong(info.getRestTime()); // 距上课剩余时间(毫秒)
            if (times <= 0) {
               holder.apply_restime.setVisibility(View.GONE);
            } else {
               holder.apply_restime.setVisibility(View.VISIBLE);
               holder.apply_restime.setText(DateUtil.getOpenClassTimeStr(times));
            }

         }

         /**
          * 预约状态
          *
          * @param info
          */
         private void initOrderClass(final OpenClassLessonInfoDto info) {
            // History mode has no ordering; elsewhere the button label and go-class visibility
            // follow IsOrder, and the tap goes to goToOrder with the row's DTO.
            if (type.equals("3")) { //历史公开课界面没有预约
               holder.goOrder.setVisibility(View.GONE);
            } else {
               if (info.getIsOrder().equals("1")) {
                  holder.goOrder.setText("取消预约");
                  holder.goclass.setVisibility(View.VISIBLE);
               } else if (info.getIsOrder().equals("0")) {
                  holder.goOrder.setText("预约上课");
                  holder.goclass.setVisibility(View.GONE);
               }
               holder.goOrder.setOnClickListener(new OnClickListener() {

                  @Override
                  public void onClick(View arg0) {
                     goToOrder(holder.goOrder, info);
                  }
               });

            }
         }

         // Called by the list widget for each page to load; the result goes back through
         // pullInterf.
         @Override
         public void getData(Page page, PullToRefreshInterf pullInterf) {
            getOpenClassListData(page, pullInterf);
         }
      });

   }

   /**
    * 进入教室
    *
    * @param info
    */

   private void startClass(final OpenClassLessonInfoDto info) {
      // MyApplication.ISClassing is a global flag that blocks entering a second classroom;
      // setActivityResult clears it when the classroom screen returns.
      if (MyApplication.ISClassing) {
         ToastUtil.showToast("已经开始上课,不能重复进入");
         return;
      }

      final GoToClassModel gotoClass = new GoToClassModel();
      gotoClass.setClassID(info.getClassID());
      gotoClass.setClassLessonID(info.getClassLessonID());
      gotoClass.setClassName("");
      gotoClass.setLessonTitle(info.getLessonTitle());
      // Student count, class type and empty class name are fixed values; the teacher's account ID
      // is passed as the TX account.
      gotoClass.setStudentNumber("200");
      gotoClass.setClassType(2);
      gotoClass.setTxAccount(info.getTeacherAccountID());
      gotoClass.setTeacher(info.getTeacherName());
      gotoClass.setBeginDate(info.getBeginDate());
      gotoClass.setEndDate(info.getEndDate());
      JoinClassUtils.startClass(getActivity(), gotoClass);
   }


   /**
    * 初始化headerview 相关布局
    */
   private void initHeaderView() {
      // Finds the header views, registers this fragment as their click listener and builds the
      // popups: the time popup at once from a local list, the subject and area popups when
      // FiltNetUtils returns their lists. The knowledge popup is built later, once a subject is
      // chosen. If a list request fails, that popup is never initialised.
      common_ll_title = (LinearLayout) view.findViewById(R.id.open_class_header_s); // 头
      txt_subject = (TextView) view.findViewById(R.id.course_txt_subject);
      txt_time = (TextView) view.findViewById(R.id.course_txt_time);
      txt_area = (TextView) view.findViewById(R.id.course_txt_area);
      txt_knowledge = (TextView) view.findViewById(R.id.course_txt_knowledge);
      ll_search = (LinearLayout) view.findViewById(R.id.ll_search);
      // Search is offered only in the unfiltered catalogue, the only request that sends QueryText.
      if (IsSelectOrder.equals("0") && type.equals("0")) { // 不过滤预约时显示搜索
         ll_search.setVisibility(View.VISIBLE);
      } else {
         ll_search.setVisibility(View.GONE);
      }
      tv_search = (TextView) view.findViewById(R.id.tv_search);
      tv_search.setOnClickListener(this);
      et_search = (EditText) view.findViewById(R.id.et_search);

      txt_time.setText("上课时间");
      txt_subject.setText("科目");
      txt_area.setText("地区");
      txt_knowledge.setText("知识点");

      txt_time.setOnClickListener(this);
      txt_subject.setOnClickListener(this);
      txt_area.setOnClickListener(this);
      txt_knowledge.setOnClickListener(this);

      // 地区
      optionsPop_Address = new CascadingMenuPopWindow(getActivity());

      optionsPop_subject = new CascadingMenuPopWindow(getActivity(), false);

      optionsPop_time = new CascadingMenuPopWindow(getActivity(), false);

      final List<ChildItem> timeChildList = getTimeChildList();
      // The current SearchDateType is passed as the preselected ID, so a rebuilt header reopens on
      // the last time choice.
      optionsPop_time.initCascadingMenuPop(timeChildList, new String[]{SearchDateType, "", ""}, new CascadingMenuViewOnSelectListener() {

         @Override
         public void isAll() {
         }

         @Override
         public void getSelectionPositon(int option1, int option2, int option3) {
            // The chosen item's ID comes back in the ProvinceIDs slot of the bean and becomes
            // SearchDateType; for the item "3天内上课" that ID is "3".
            CityInfoBean cityInfoBean = CityUtil.getInstance(getActivity()).getExchangeInfo(timeChildList, option1, option2, option3);
            SearchDateType = cityInfoBean.getProvinceIDs();
            txt_time.setText(StringUtil.isNull1(cityInfoBean.getName()));
            initListView(GradeID);
         }
      });

      // 科目选择
      FiltNetUtils.getInstance().initSubject(new CommonResultLister() {//科目筛选初始化

         @Override
         public void commonResult(final List<ChildItem> childList) {
            // An empty-ID "不限" entry is inserted at the front of the returned list so no subject
            // can be chosen; its ID matches the initBundle default.
            ChildItem childItem = new ChildItem();
            childItem.setId("");
            childItem.setName("不限");
            childList.add(0, childItem);
            optionsPop_subject.initCascadingMenuPop(childList, new String[]{subjectid, "", ""}, new CascadingMenuViewOnSelectListener() {

               @Override
               public void isAll() {
                  // Clearing the subject also clears the knowledge filter, since knowledge points
                  // depend on the subject.
                  txt_subject.setText("全部");
                  subjectid = "";
                  KnowledgeIDs = "";
                  txt_knowledge.setText("选择知识点");
                  initListView(GradeID);
               }

               @Override
               public void getSelectionPositon(int option1, int option2, int option3) {
                  CityInfoBean cityInfoBean = CityUtil.getInstance(getActivity()).getExchangeInfo(childList, option1, option2, option3);
                  subjectid = cityInfoBean.getProvinceIDs();
                  txt_subject.setText(StringUtil.isNull1(cityInfoBean.getName()));

                  // A new subject makes the old knowledge IDs meaningless, so they are cleared
                  // before initKnowledge builds a tree for it; the list reloads now and again when
                  // that tree request returns.
                  KnowledgeIDs = "";
                  txt_knowledge.setText("选择知识点");
                  initKnowledge(StageID, GradeID, subjectid);

                  initListView(GradeID);

               }
            });
         }

         @Override
         public void commonError() {

         }
      }, StageID);

      // 获取地区
      FiltNetUtils.getInstance().initDistrict(new CommonResultLister() {//地区筛选初始化

         @Override
         public void commonResult(final List<ChildItem> areaList) {

            // The current area IDs are passed as the preselection, so the popup opens on the
            // active area filter.
            optionsPop_Address.initCascadingMenuPop(areaList, new String[]{ProvinceID, CityID, DistrictID}, new CascadingMenuViewOnSelectListener() {
               @Override
               public void isAll() {
                  ProvinceID = "";
                  CityID = "";
                  DistrictID = "";
                  txt_area.setText("全部");

                  initListView(GradeID);

               }

               @Override
               public void getSelectionPositon(int option1, int option2, int option3) {
                  CityInfoBean cityInfoBean = CityUtil.getInstance(getActivity()).getExchangeInfo(areaList, option1, option2, option3);
                  ProvinceID = cityInfoBean.getProvinceIDs();
                  CityID = cityInfoBean.getCityIDs();
                  DistrictID = cityInfoBean.getDistrictIDs();
                  txt_area.setText(StringUtil.isNull1(cityInfoBean.getName()));

                  initListView(GradeID);
               }
            });
         }

         @Override
         public void commonError() {
         }
      });
   }

   /**
    * Builds the seven time options; each item's ID is the SearchDateType value sent to the server,
    * and the order is unlimited, ongoing, then within 1, 2, 3, 4 and 7 days.
    */
   private List<ChildItem> getTimeChildList() {

      List<ChildItem> list = new ArrayList<ChildItem>();
      ChildItem noLimit = new ChildItem();
      noLimit.setName("不限");
      noLimit.setId("0");
      ChildItem oneDay = new ChildItem();
      oneDay.setName("正在上课");
      oneDay.setId("-1");
      ChildItem twoDay = new ChildItem();
      twoDay.setName("1天内上课");
      twoDay.setId("1");
      ChildItem threeDay = new ChildItem();
      threeDay.setName("2天内上课");
      threeDay.setId("2");
      ChildItem fourDay = new ChildItem();
      fourDay.setName("3天内上课");
      fourDay.setId("3");
      ChildItem fiveDay = new ChildItem();
      fiveDay.setName("4天内上课");
      fiveDay.setId("4");
      ChildItem sixDay = new ChildItem();
      sixDay.setName("7天内上课");
      sixDay.setId("7");

      list.add(noLimit);
      list.add(oneDay);
      list.add(twoDay);
      list.add(threeDay);
      list.add(fourDay);
      list.add(fiveDay);
      list.add(sixDay);
      return list;
   }

   // 知识点菜单
   private void initKnowledge(final String stageID, final String gradeID, final String subjectID) {

      // The knowledge label is disabled while the tree loads and is enabled again on success and
      // on failure. Each call creates a new TreeLeafMenu that replaces the previous one, and both
      // outcomes reload the list.
      txt_knowledge.setEnabled(false);
      optionsPop_knowledge = new TreeLeafMenu(getActivity(), true);
      FiltNetUtils.getInstance().initKnowledgeAllNodes(stageID, gradeID, subjectID, new FiltNetUtils.CommonLeafDaoResultLister() {

         @Override
         public void commonLeafDaoResult(List<LeafDao> list, List<LeafDao> treeLeafDaoList) {

            optionsPop_knowledge.init(3, list, treeLeafDaoList, new TreeLeafMenu.TreeLeafMenuListener() {
               @Override
               public void isAll() {
                  // Choosing all clears the IDs and calls initKnowledge again, which rebuilds a
                  // fresh tree and reloads the list itself.
                  KnowledgeIDs = "";
                  txt_knowledge.setText(StringUtil.isNull1("全部"));
                  initKnowledge(stageID, gradeID, subjectID);
               }

               @Override
               public void getSelectionLeafDao(SelLeafDao info) {
                  // The selected IDs go straight into the request, and the label shows the joined
                  // knowledge names.
                  KnowledgeIDs = info.getKnowledgeIDs();
                  txt_knowledge.setText(StringUtil.getPointStr(info.getKnowledges()));
                  initListView(GradeID);
               }
            });
            txt_knowledge.setEnabled(true);
            initListView(GradeID);
         }

         @Override
         public void commonLeafDaoResultFail(String errInfo) {
            txt_knowledge.setEnabled(true);
            initListView(GradeID);
         }
      });

   }

   /**
    * Chooses the endpoint and JSON parameters by mode; only catalogue mode sends the full filter
    * set. The response list is read from "OpenClassInfoDto" in modes "0" and "3" and from
    * "MyCollectOpenClassInfoDto" in modes "1" and "2". A non-1 Code, a JSON error and a network
    * failure all report zero pages and an empty list.
    */
   private void getOpenClassListData(Page page, final PullToRefreshInterf pullInterf) {
      String url = "";
      JSONObject params = new JSONObject();
      if (StringUtil.isEmpty(type)) {
         return;
      }

      if (type.equals("0")) { // 公开课列表
         url = NetUrls.MyClassroomGetOpenClassList;
         try {
            params.put("QueryText", QueryText);
            params.put("SearchDateType", SearchDateType);
            params.put("StageID", StageID);
            params.put("CourseInfoID", subjectid); // 科目ID
            params.put("KnowledgeIDs", KnowledgeIDs);
            params.put("ProvinceID", ProvinceID);
            params.put("CityID", CityID);
            params.put("DistrictID", DistrictID);
            params.put("GradeID", GradeID);
            params.put("IsSelectOrder", IsSelectOrder);
            // Page number and size come from the widget's Page object for every mode.
            params.put("PageIndex", page.getPageNo());
            params.put("PageSize", page.getPageSize());
         } catch (JSONException e) {
            e.printStackTrace();
         }
      }
      else if (type.equals("1")) {
         // 我的收藏
         url = NetUrls.MyClassroomGetMyCollectOpenClassList;
         try {
            params.put("PageIndex", page.getPageNo());
            params.put("PageSize", page.getPageSize());
         } catch (JSONException e) {
            e.printStackTrace();
         }
      } else if (type.equals("2")) {
         // 某个老师的公开课
         url = NetUrls.MyClassroomOpenClassListByTeacherID;
         try {
            params.put("TeacherAccountID", TeacherAccountID);
            params.put("PageIndex", page.getPageNo());
            params.put("PageSize", page.getPageSize());
         } catch (JSONException e) {
            e.printStackTrace();
         }
      } else if (type.equals("3")) {// 历史上课
         url = NetUrls.MyClassroomGetOpenClassHistoryList;
         try {
            params.put("StageID", StageID);
            params.put("CourseInfoID", subjectid); // 科目ID
            params.put("PageIndex", page.getPageNo());
            params.put("PageSize", page.getPageSize());
         } catch (JSONException e) {
            e.printStackTrace();
         }
      }

      LogUtil.i("params", params.toString());
      // The request is sent with the user's token; the callbacks below answer the widget through
      // pullInterf.
      VolleyClient.getInstance()
                  .sendHttpRequestWithToken(url, params, new VolleyClient.IProcessHttpResult() {
                     @Override
                     public void onSuccess(JSONObject response) {
                        try {
                           int code = response.getInt("Code");
                           String message = response.getString("Message");
                           // Only Code 1 counts as success; otherwise the server's Message is
                           // shown as a toast.
                           if (code == 1) {
                              int pageCount = response.getInt("PageCount");
                              String string = "";
                              if (type.equals("0")) {
                                 string = response.getString("OpenClassInfoDto");
                              } else if (type.equals("1")) {
                                 string = response.getString("MyCollectOpenClassInfoDto");
                              } else if (type.equals("2")) {
                                 string = response.getString("MyCollectOpenClassInfoDto");
                              } else if (type.equals("3")) {
                                 string = response.getString("OpenClassInfoDto");
                              }

                              List<OpenClassLessonInfoDto> list = GsonHelper.fromJsonList(string, OpenClassLessonInfoDto.class);
                              LogUtil.i("tag", list.size() + "ge");
                              pullInterf.onSuccess(pageCount, list);
                           } else {
                              ToastUtil.showToast(message);
                              pullInterf.onSuccess(0, new ArrayList<OpenClassLessonInfoDto>());
                           }
                        } catch (JSONException e) {
                           ToastUtil.showToast("系统异常");
                           pullInterf.onSuccess(0, new ArrayList<OpenClassLessonInfoDto>());
                           e.printStackTrace();
                        }
                        // Set by a successful order change in catalogue mode. After the reload
                        // response it is cleared and the host activity, which must be an
                        // ActivityOpenClassSelect, refreshes with the current order filter.
                        if (needRefresh) {
                           needRefresh = false;
                           ((ActivityOpenClassSelect) getActivity()).refresh(IsSelectOrder); //预约成功刷新列表
                        }

                     }

                     @Override
                     public void onFailure(String error) {
                        ToastUtil.showToast("网络错误");
                        pullInterf.onSuccess(0, new ArrayList<OpenClassLessonInfoDto>());
                     }
                  });
   }

   /**
    * Header dispatcher: each filter label opens its popup anchored under the header, and the
    * search button reloads with the typed text.
    */
   @Override
   public void onClick(View arg) {
      switch (arg.getId()) {
         case R.id.course_txt_area:
            optionsPop_Address.show(common_ll_title);
            break;
         case R.id.course_txt_knowledge:
            // The knowledge popup exists only after a subject has been chosen, so an empty subject
            // ID gets a prompt instead.
            if (TextUtils.isEmpty(subjectid)) {
               ToastUtil.showToast("请先选择科目");
            } else {
               optionsPop_knowledge.showTreeLeafMenu(common_ll_title);
            }
            break;
         case R.id.course_txt_subject:
            optionsPop_subject.show(common_ll_title);
            break;
         case R.id.course_txt_time:
            optionsPop_time.show(common_ll_title);
            break;

         case R.id.tv_search:
            // The text is trimmed before it becomes the query, and the keyboard is closed before
            // the reload.
            QueryText = StringUtil.isNull1(et_search.getText().toString().trim());
            AppUtils.closeAllKeyNBoard(getActivity());
            initListView(GradeID);
            break;
         default:
            break;
      }
   }

   /**
    * True only between a successful order change in catalogue mode and the next list response;
    * goToOrder clears it before each new attempt.
    */
   private boolean needRefresh = false; //预约成功刷新列表

   /**
    * Asks for confirmation based on the current collect flag; button code 0 sends the request and
    * dismisses the dialog, code 2 only dismisses it, and other codes leave it open.
    */
   private void goToCollect(final TextView t, final OpenClassLessonInfoDto info) {
      if (info.getIsColletClass().equals("0")) {
         DialogUtil.showConfirmCancelDialog(getActivity(), "提示", "确认收藏该班级课程吗？", "确认", "取消", new DialogUtil.OnDialogClickListener() {
            @Override
            public void onDialogResult(int which, Dialog mDialog, int msg) {
               switch (which) {
                  case 0:
                     collect(t, info);
                     mDialog.dismiss();
                     break;
                  case 2:
                     mDialog.dismiss();
                     break;
               }

            }
         });
      } else {
         DialogUtil.showConfirmCancelDialog(getActivity(), "提示", "确认取消收藏该班级课程吗？", "确认", "取消", new DialogUtil.OnDialogClickListener() {
            @Override
            public void onDialogResult(int which, Dialog mDialog, int msg) {
               switch (which) {
                  case 0:
                     discollect(t, info);
                     mDialog.dismiss();
                     break;
                  case 2:
                     mDialog.dismiss();
                     break;
               }

            }
         });
      }
   }

   /**
    * Shows the loading dialog and posts the class ID. On Code 1 the DTO flag becomes "1" and the
    * adapter redraw updates the label through initClassType. Every handled response and failure
    * hides the dialog.
    */
   private void collect(final TextView t, final OpenClassLessonInfoDto info) {
      showClsDialog();
      JSONObject params = new JSONObject();
      try {
         params.putOpt("ClassID", info.getClassID());
      } catch (JSONException e) {
         e.printStackTrace();
      }
      VolleyClient.getInstance()
                  .sendHttpRequestWithToken(NetUrls.MyClassroomGetColletClass, params, new VolleyClient.IProcessHttpResult() {
                     @Override
                     public void onSuccess(JSONObject response) {
                        try {
                           int code = response.getInt("Code");
                           String Message = response.getString("Message");
                           if (code == 1) {
                              ToastUtil.showToast("收藏成功");
                              info.setIsColletClass("1");
                              lv_class_list.getMyAdapter().notifyDataSetChanged();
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

   /**
    * Mirrors collect: on Code 1 the DTO flag becomes "0" and the adapter redraw restores the "收藏"
    * label.
    */
   private void discollect(final TextView t, final OpenClassLessonInfoDto info) {
      showClsDialog();
      JSONObject params = new JSONObject();
      try {
         params.putOpt("ClassID", info.getClassID());
      } catch (JSONException e) {
         e.printStackTrace();
      }
      VolleyClient.getInstance()
                  .sendHttpRequestWithToken(NetUrls.MyClassroomGetColletClassOff, params, new VolleyClient.IProcessHttpResult() {
                     @Override
                     public void onSuccess(JSONObject response) {
                        try {
                           int code = response.getInt("Code");
                           String Message = response.getString("Message");
                           if (code == 1) {
                              ToastUtil.showToast("取消收藏成功");
                              info.setIsColletClass("0");
                              lv_class_list.getMyAdapter().notifyDataSetChanged();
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

   /**
    * Clears needRefresh first so a flag left from an earlier change cannot fire on an unrelated
    * reload, then picks order or cancel from IsOrder.
    */
   private void goToOrder(final TextView t, final OpenClassLessonInfoDto info) {

      needRefresh = false;
      if (info.getIsOrder().equals("0")) {
         DialogUtil.showConfirmCancelDialog(getActivity(), "提示", "确认预约该公开课吗？", "确认", "取消", new DialogUtil.OnDialogClickListener() {
            @Override
            public void onDialogResult(int which, Dialog mDialog, int msg) {
               switch (which) {
                  case 0:
                     orderOpenClass(t, info);
                     mDialog.dismiss();
                     break;
                  case 2:
                     mDialog.dismiss();
                     break;
               }

            }
         });
      } else {
         DialogUtil.showConfirmCancelDialog(getActivity(), "提示", "确认取消预约该公开课吗？", "确认", "取消", new DialogUtil.OnDialogClickListener() {
            @Override
            public void onDialogResult(int which, Dialog mDialog, int msg) {
               switch (which) {
                  case 0:
                     cancleOrderOpenClass(t, info);
                     mDialog.dismiss();
                     break;
                  case 2:
                     mDialog.dismiss();
                     break;
               }

            }
         });
      }
   }

   /**
    * On success in catalogue mode the whole list reloads through refreshAreaExcellentView with
    * needRefresh set; other modes flip IsOrder on the DTO and redraw. Both paths then join the
    * class group by class ID.
    */
   private void orderOpenClass(final TextView t, final OpenClassLessonInfoDto info) {
      showClsDialog();
      JSONObject params = new JSONObject();
      try {
         params.putOpt("ClassID", info.getClassID());
      } catch (JSONException e) {
         e.printStackTrace();
      }
      VolleyClient.getInstance()
                  .sendHttpRequestWithToken(NetUrls.MyClassroomOrderOpenClass, params, new VolleyClient.IProcessHttpResult() {
                     @Override
                     public void onSuccess(JSONObject response) {
                        try {
                           int code = response.getInt("Code");
                           String Message = response.getString("Message");
                           if (code == 1) {
                              ToastUtil.showToast("预约成功");
                              if (type.equals("0")) {
                                 needRefresh = true;
                                 refreshAreaExcellentView();
                              } else {
                                 info.setIsOrder("1");
                                 lv_class_list.getMyAdapter().notifyDataSetChanged();
                              }
                              BroadCastUtils.joinGroup(info.getClassID()); //加群
                           } else {
                              ToastUtil.showToast("预约失败");
                           }
                        } catch (JSONException e) {
                           e.printStackTrace();
                        }
                        disClsDialog();
                     }

                     @Override
                     public void onFailure(String error) {
                        ToastUtil.showToast("预约该公开课失败");
                        disClsDialog();
                     }
                  });
   }

   /**
    * The button text changes to "预约" right away on success, then the list reloads (catalogue mode)
    * or the DTO flag becomes "0" and the rows redraw, which sets the label again from IsOrder.
    */
   private void cancleOrderOpenClass(final TextView t, final OpenClassLessonInfoDto info) {
      showClsDialog();
      JSONObject params = new JSONObject();
      try {
         params.putOpt("ClassID", info.getClassID());
      } catch (JSONException e) {
         e.printStackTrace();
      }
      VolleyClient.getInstance()
                  .sendHttpRequestWithToken(NetUrls.MyClassroomCancleOrderOpenClass, params, new VolleyClient.IProcessHttpResult() {
                     @Override
                     public void onSuccess(JSONObject response) {
                        try {
                           int code = response.getInt("Code");
                           String Message = response.getString("Message");
                           if (code == 1) {
                              t.setText("预约");
                              ToastUtil.showToast("取消预约成功");
                              if (type.equals("0")) {
                                 needRefresh = true;
                                 refreshAreaExcellentView();
                              } else {
                                 info.setIsOrder("0");
                                 lv_class_list.getMyAdapter().notifyDataSetChanged();
                              }
                           } else {
                              ToastUtil.showToast("取消预约失败");
                           }
                        } catch (JSONException e) {
                           e.printStackTrace();
                        }
                        disClsDialog();

                     }

                     @Override
                     public void onFailure(String error) {
                        ToastUtil.showToast("取消预约失败");
                        disClsDialog();
                     }
                  });
   }

   /**
    * Caches one row's views so recycled rows skip findViewById; getItemView creates it and stores
    * it as the row's tag.
    */
   class ViewHolder {

      ImageView CoverPath;
      TextView LessonTitle, LessonStatus, apply_restime, apply_num, listen_num, evaluate_num, district, CourseInfoName, begin_end_time, goOrder, collectClass, evaluate, goclass, player, seeTea, homeWork, beforework, before_material;
      RatingBar star_num;
      LinearLayout KnowledgeName0, beforePreLine;
      TextView beforePreResourceCount, beforePreQuestionCount;
      ExpandableTextView LessonDescription, KnowledgeName;
   }
}
