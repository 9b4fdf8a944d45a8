/*
 * Shows a paged pull-to-refresh list of the user's collected items, in one of three kinds picked
 * by the int "status" argument: 0 for teachers, 1 for team classes, 2 for video courses. Loading
 * is lazy: onCreateView marks the view prepared, and LazyLoad calls initView only when the
 * fragment is also visible and has not loaded yet. initView gives the list a listener whose
 * getData posts the page index and size to one of three collection endpoints, and whose
 * getItemView binds each row through a cached view holder. A row click fetches detail data before
 * it opens a detail screen, and the isClickItem flag lets only one such fetch run at a time.
 * Screens opened through goToQHAct carry CollectListRefreshRequestCode, and setActivityResult
 * rebuilds the list when one of them returns RESULT_OK.
 */
package com.melsatix.remotetutor.activity.person.collect;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.pulltorefresh.MyPullToRefresh;
import com.pulltorefresh.Page;
import com.pulltorefresh.PullToRefreshInterf;
import com.miratra.util.ActivityUtils;
import com.miratra.util.DateConverterUtils;
import com.miratra.util.GsonHelper;
import com.miratra.util.ListUtils;
import com.miratra.util.StringUtil;
import com.miratra.util.ToastUtil;
import com.miratra.widget.view.CircleImageView;
import com.miratra.widget.view.ExpandableTextView;
import com.melsatix.remotetutor.activity.BaseFragment;
import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutor.activity.bean.ClassDetailDto;
import com.melsatix.remotetutor.activity.bean.ClassListInfoDto;
import com.melsatix.remotetutor.activity.bean.TeacherBasicInfoDto;
import com.melsatix.remotetutor.activity.bean.TeacherModel;
import com.melsatix.remotetutor.activity.bean.VideoCourseDetail;
import com.melsatix.remotetutor.activity.bean.VideoDetailInfo;
import com.melsatix.remotetutor.activity.onlinecourse.classdetail.ClassCourseDetailActivity;
import com.melsatix.remotetutor.activity.onlinecourse.videodetail.VideoDetailActivity;
import com.melsatix.remotetutor.activity.questionhelp.ActivityQuestionHelpAsk_re;
import com.melsatix.remotetutor.activity.questionhelp.teacherdetail.QHTeacherDetailActivity;
import com.melsatix.remotetutor.activity.utils.AppUtils;
import com.melsatix.remotetutor.activity.utils.JoinStatusUtils;
import com.melsatix.remotetutor.activity.utils.NetUrls;
import com.melsatix.remotetutor.activity.utils.VideoUtils;
import com.melsatix.remotetutor.activity.utils.VolleyClient;
import com.melsatix.remotetutor.xmpp.QHSendActivity;
import com.melsatix.remotetutor.xmpp.utils.MeetUtils;
import com.melsatix.remotetutorapp.R;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.utils.GlideUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentMyCollectList extends BaseFragment {

    /**
     * Request code attached to every screen started through goToQHAct, so setActivityResult can
     * tell those results apart. Results with any other code fall to the default branch and are
     * ignored.
     */
    public static final int CollectListRefreshRequestCode = 14;

    /**
     * Root view inflated in onCreateView. initView looks up the list inside it, so initView must
     * not run before onCreateView has assigned it.
     */
    private View view;
    /**
     * Reassigned on every initView call, including the rebuild triggered by setActivityResult.
     */
    private MyPullToRefresh listView;
    /**
     * Read from the arguments in init on every initView call. It chooses which refresh method
     * configures the list. Any value other than 0, 1 or 2 leaves the list with only the default
     * page size and no listener.
     */
    private int status;
    /**
     * Holds the page most recently parsed by the video list's getData. Each new page replaces it,
     * so it never collects several pages.
     */
    private List<VideoDetailInfo> videoCourseList;

    /**
     * This is not the framework's onActivityResult override, so it runs only when a caller
     * forwards the result to it.
     */
    public void setActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case CollectListRefreshRequestCode:
                Activity activity = getActivity();
                // Only RESULT_OK rebuilds the list. A cancelled or other result leaves the rows as
                // they are.
                if (resultCode == Activity.RESULT_OK) {
                    // Re-reads status and attaches a fresh listener, so the list reflects changes
                    // made in the screen that just closed, such as an item removed from the
                    // collection.
                    initView();
                }
                break;
            default:
                break;
        }
    }

    private void init() {
        // getInt returns 0 when the key is absent, so arguments without "status" show the teacher
        // list.
        status = getArguments().getInt("status");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void LazyLoad() {
        // Three flags must line up before loading: the view is inflated, the fragment is visible,
        // and this view has not loaded yet. If any one fails, the call does nothing, and a later
        // call can try again.
        if (!isPrepared || !isVisible || isHasLoad) {
            return;
        }
        initView();
        // Set only after initView, so later LazyLoad calls return early until onCreateView resets
        // it.
        isHasLoad = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = View.inflate(getActivity(), R.layout.fragment_qh_td_courselist_common, null);
        // Marked prepared before the LazyLoad call just below, so a fragment that is already
        // visible loads at once instead of waiting for the next visibility change.
        isPrepared = true;
        // Cleared so that a re-created view loads again rather than keeping the old view's state.
        isHasLoad = false;
        LazyLoad();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initView() {
        init();
        // Six rows per page is the default. The teacher list overrides it to 13 before it attaches
        // its listener.
        listView = (MyPullToRefresh) view.findViewById(R.id.qh_td_course_common_listview);
        listView.setPageSize(6);
        switch (status) {
            case 0:
                refreshTeacherList();
                break;
            case 1:
                refreshClassList();
                break;
            case 2:
                refreshVideoList();
                break;
            default:
                break;
        }
    }

    //老师列表
    private void refreshTeacherList() {
        // Overrides the page size of 6 set in initView. It must come before listView.initView so
        // the first request already asks for 13 rows.
        listView.setPageSize(13);
        listView.initView(new MyPullToRefresh.IExiuPullToRefreshListener() {

            // One holder field shared by the whole listener. getItemView points it at the current
            // row's holder, and initStatus and initFtlClick read it. Those two must therefore run
            // inside getItemView, after the assignment and before the next row is bound.
            ViewHolder holder = null;

            // Caches the row's child views, so a recycled row skips every findViewById lookup.
            class ViewHolder {
                CircleImageView civ_head_img;
                TextView tv_teacher_name;
                TextView tv_subject;
                TextView tv_teaching_age;
                TextView tv_school;
                TextView tv_address;

                TextView tv_teaching_num;
                TextView tv_teaching_time_long;

                TextView tv_online_or_offline;
                TextView tv_price;

                RatingBar ra_ratingscore;
                TextView tv_collect;

                Button bt_ask, bt_call;
            }

            @Override
            public View getItemView(int arg0, View v, ViewGroup arg2, Object arg3) {
                final TeacherModel model = (TeacherModel) arg3;
                if (v == null) {
                    // IsPhone picks the compact "_s" layout. Both layouts must define every id
                    // looked up below, or the holder would hold nulls.
                    if (MyApplication.IsPhone) {
                        v = View.inflate(getActivity(), R.layout.adapter_item_question_help_teacher_list_s, null);
                    } else {
                        v = View.inflate(getActivity(), R.layout.adapter_item_question_help_teacher_list, null);
                    }


                    holder = new ViewHolder();

                    holder.civ_head_img = (CircleImageView) v.findViewById(R.id.ftl_head_img);
                    holder.tv_teacher_name = (TextView) v.findViewById(R.id.ftl_teacher_name);
                    holder.tv_subject = (TextView) v.findViewById(R.id.ftl_subject);

                    holder.tv_teaching_age = (TextView) v.findViewById(R.id.ftl_teaching_age);
                    holder.tv_school = (TextView) v.findViewById(R.id.ftl_school);
                    holder.tv_address = (TextView) v.findViewById(R.id.ftl_address);
                    holder.tv_teaching_num = (TextView) v.findViewById(R.id.ftl_tutor_num);
                    holder.tv_teaching_time_long = (TextView) v.findViewById(R.id.ftl_teaching_time_long);
                    holder.tv_online_or_offline = (TextView) v.findViewById(R.id.ftl_status);
                    holder.tv_price = (TextView) v.findViewById(R.id.ftl_price);
                    holder.ra_ratingscore = (RatingBar) v.findViewById(R.id.ftl_ratingscore);
                    holder.tv_collect = (TextView) v.findViewById(R.id.ftl_collect);
                    holder.bt_ask = (Button) v.findViewById(R.id.ftl_ask);
                    holder.bt_call = (Button) v.findViewById(R.id.ftl_call);

                    // The holder is stored as the tag, so the else branch can recover it when the
                    // list hands back a recycled view.
                    v.setTag(holder);
                } else {
                    holder = (ViewHolder) v.getTag();
                }

                // The average score text is parsed as a float for the stars. For example, "4.5"
                // shows four and a half stars.
                holder.ra_ratingscore.setRating(Float.parseFloat(StringUtil.isNull0(model.getEvaluateAvgCent())));
                holder.tv_collect.setText(StringUtil.isNull0(model.getCollectCount()) + "人收藏");

                String headurl = model.getHeadImage();
                // A URL that legalPicAddress rejects gets the default head icon. Setting that icon
                // also replaces any picture left from the teacher this recycled row showed before.
                if (AppUtils.legalPicAddress(headurl))
                    GlideUtils.load(getContext(), "" + headurl,
                            holder.civ_head_img, R.drawable.ic_head_default);
                else
                    holder.civ_head_img.setImageResource(R.drawable.ic_head_default);

                String teacherTutorTimes = model.getTutorTimes();
                // A null or empty tutoring count is shown as "0次" rather than as a blank before
                // the unit.
                if (teacherTutorTimes == null || "".equals(teacherTutorTimes)) {
                    teacherTutorTimes = "0";
                }

                holder.tv_teacher_name.setText("姓名: " + StringUtil.getPointStr(model.getName()));
                holder.tv_price.setText(StringUtil.isNull0_0(model.getTutorFee()));

                holder.tv_subject.setText("科目: [ " + StringUtil.isNull1(model.getCourseInfoName()) + " ]");
                holder.tv_teaching_age.setText("教龄: " + StringUtil.isNull0(model.getWorkAge()) + "年");

                holder.tv_school.setText("学校: " + StringUtil.isNull1(model.getSchool()));
                // The district and its dash are appended only when the district is non-empty. With
                // province A, city B and no district the text is "A-B". With district C it is
                // "A-B-C".
                boolean noDistrict = TextUtils.isEmpty(model.getDistrict());
                holder.tv_address.setText(StringUtil.isNull1(model.getProvince()) + "-" + StringUtil.isNull1(model.getCity()) + (noDistrict ? "" : "-" + StringUtil.isNull(model.getDistrict())));

                holder.tv_teaching_num.setText(teacherTutorTimes + "次");
                // An empty duration still shows a number, as "0分钟".
                if (TextUtils.isEmpty(model.getTutorTimeLength()))
                    holder.tv_teaching_time_long.setText("0分钟");
                else
                    holder.tv_teaching_time_long.setText(model.getTutorTimeLength() + "分钟");


                // Status and click handlers are set again on every bind, because a recycled row
                // still carries the previous teacher's button visibility and listeners.
                initStatus(model);

                initFtlClick(v, model);

                return v;
            }

            private void initStatus(TeacherModel model) {

                String _onOfflinestatus;

                // Status codes map to buttons as follows. "-1" (offline), "4" (busy) and "3"
                // (away) show only the ask button. "1" and "2" (online) show ask and call. Any
                // other value, null included, hides both buttons.
                String onlineStatus = model.getOnlineStatus();
                // Price is made visible first because only the "3" branch hides it. Without this
                // reset, a row recycled from an away teacher would keep its price hidden.
                holder.tv_price.setVisibility(View.VISIBLE);
                // The literal is on the left of equals, so a null onlineStatus falls through to
                // the unknown branch instead of throwing.
                if (("-1").equals(onlineStatus)) {
                    _onOfflinestatus = "离线";
                    holder.bt_ask.setVisibility(View.VISIBLE);
                    holder.bt_call.setVisibility(View.INVISIBLE);

                } else if (("4").equals(onlineStatus)) {
                    _onOfflinestatus = "忙碌";
                    holder.bt_ask.setVisibility(View.VISIBLE);
                    holder.bt_call.setVisibility(View.INVISIBLE);

                } else if (("1").equals(onlineStatus)) {
                    _onOfflinestatus = "在线";
                    holder.bt_ask.setVisibility(View.VISIBLE);
                    holder.bt_call.setVisibility(View.VISIBLE);
                } else if (("2").equals(onlineStatus)) {
                    _onOfflinestatus = "在线";
                    holder.bt_ask.setVisibility(View.VISIBLE);
                    holder.bt_call.setVisibility(View.VISIBLE);

                } else if (("3").equals(onlineStatus)) {
                    // Away is the only status that also hides the price.
                    _onOfflinestatus = "离开";
                    holder.bt_ask.setVisibility(View.VISIBLE);
                    holder.bt_call.setVisibility(View.INVISIBLE);
                    holder.tv_price.setVisibility(View.INVISIBLE);

                } else {
                    _onOfflinestatus = "未知";

                    holder.bt_ask.setVisibility(View.INVISIBLE);
                    holder.bt_call.setVisibility(View.INVISIBLE);
                }

                holder.tv_online_or_offline.setText(StringUtil.isNull1(_onOfflinestatus));
            }


            private void initFtlClick(View v, final TeacherModel model) {
                // Ask opens the question screen with type "1" and the teacher's account, VoIP
                // account and subject. It goes through goToQHAct, so a RESULT_OK return rebuilds
                // this list.
                holder.bt_ask.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        Bundle data = new Bundle();
                        data.putString("type", "1");
                        data.putString("teacherID", model.getAccountID());
                        data.putString("VoipAccount", model.getVoipAccount());
                        data.putString("SubjectID", model.getCourseInfoID());
                        data.putString("Subject", model.getCourseInfoName());

                        goToQHAct(data, ActivityQuestionHelpAsk_re.class);
                    }
                });

                //拨打电话
                holder.bt_call.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The call bundle passes the teacher's VoIP account under the call-number
                        // key, with name, account ID and fee, to QHSendActivity, which is opened
                        // for a result like the ask screen.
                        Bundle data = new Bundle();
                        data.putString("con.yuntongxun.ecdemo.VoIP_EXTRA_CALL_NUMBER", model.getVoipAccount());
                        data.putString("Name", model.getName());
                        data.putString("TeacherAccountID", model.getAccountID());
                        data.putString("TeaPrice", model.getTutorFee());

                        goToQHAct(data, QHSendActivity.class);
                    }

                });

                // A row tap fetches the teacher's basic info first and opens the detail screen
                // only when that info has arrived.
                v.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // While one fetch is pending, further taps are only logged and dropped.
                        // Both callbacks clear the flag, so the next tap works whether or not the
                        // fetch succeeded.
                        if (isClickItem) {
                            System.out.println(">>>重复点击Item");
                            return;
                        }
                        isClickItem = true;
                        // Captured before the async call because the success callback also needs
                        // the ID for the bundle it builds.
                        final String teacherAccountID = model.getAccountID();
                        AppUtils.getTeaBasicInfo(teacherAccountID, new AppUtils.OnTeaBasicInfoLis() {
                            @Override
                            public void getTeaInfo(TeacherBasicInfoDto dto) {
                                Bundle bundle = new Bundle();
                                bundle.putString("TeacherAccountID", teacherAccountID);
                                bundle.putSerializable("GetTeacherBasicInformationInfoDto", dto);
                                // The fetched info travels in the bundle, so the detail screen
                                // receives it along with the account ID.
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
            }

            @Override
            public void getData(Page p, final PullToRefreshInterf pullInterf) {

                // The server reads paging from a JSON body.
                JSONObject params = new JSONObject();

                try {
                    // Here index and size are sent as strings. For example, page 1 with size 13
                    // becomes "1" and "13". The class and video lists send the same fields as
                    // plain numbers.
                    params.put("PageIndex", p.getPageNo() + "");
                    params.put("PageSize", p.getPageSize() + "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.QuestionHelpGetMyCollectTeacherList, params, new VolleyClient.IProcessHttpResult() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        try {
                            // Code 1 is the only success value. Any other code reports an empty
                            // page with page count 0, so the list still gets a reply.
                            int code = response.getInt("Code");
                            String message = response.getString("Message");
                            if (code == 1) {
                                int pageCount = response.getInt("PageCount");
                                int rowsCount = response.getInt("RowsCount");
                                // getString turns the array field into its JSON text, which
                                // GsonHelper then parses into TeacherModel objects.
                                String teacherListInfoDto = response.getString("TeacherListInfoDto");
                                // The server's PageCount goes to the list along with the parsed
                                // rows.
                                pullInterf.onSuccess(pageCount, GsonHelper.fromJsonList(teacherListInfoDto, TeacherModel.class));

                            } else {
                                pullInterf.onSuccess(0, new ArrayList());
                            }
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        // On a network failure the message is shown as a toast, and the list still
                        // gets an empty page with page count 0.
                        ToastUtil.showToast(msg);
                        pullInterf.onSuccess(0, new ArrayList());
                    }


                });

            }
        });

    }

    /**
     * 课程视频列表刷新
     */
    private void refreshVideoList() {
        listView.initView(new MyPullToRefresh.IExiuPullToRefreshListener() {

            // Shared holder field, the same pattern as the teacher list. getItemView reassigns it
            // for each row before it binds fields.
            ViewHolder holder = null;

            @Override
            public void getData(Page page, final PullToRefreshInterf pullInterf) {

                JSONObject params = new JSONObject();

                try {
                    // Paging values go into the body as ints, not strings.
                    params.put("PageIndex", page.getPageNo());
                    params.put("PageSize", page.getPageSize());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.ExcGetMyCollectCourseList, params, new VolleyClient.IProcessHttpResult() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        try {
                            int code = response.getInt("Code");
                            String message = response.getString("Message");
                            if (code == 1) {
                                int pageCount = response.getInt("PageCount");
                                int rowsCount = response.getInt("RowsCount");
                                // The field must be a JSON array, or getJSONArray throws and the
                                // catch below only prints the error. The array is turned back into
                                // text because GsonHelper parses from a string.
                                JSONArray courseListInfoDto = response.getJSONArray("CourseListInfoDto");
                                // The page is kept in the field before it is handed on, so the
                                // field always holds the latest page.
                                videoCourseList = GsonHelper.fromJsonList(courseListInfoDto.toString(), VideoDetailInfo.class);
                                pullInterf.onSuccess(pageCount, videoCourseList);

                            } else {
                                pullInterf.onSuccess(0, new ArrayList());
                            }
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        ToastUtil.showToast(msg);
                        pullInterf.onSuccess(0, new ArrayList());
                    }


                });

            }

            @Override
            public View getItemView(int arg0, View v, ViewGroup arg2, Object arg3) {
                final VideoDetailInfo model = (VideoDetailInfo) arg3;
                if (v == null) {
                    // Unlike the teacher list, the holder is created before the layout is
                    // inflated. The order does not matter, because the fields are filled only
                    // after inflation.
                    holder = new ViewHolder();
                    if (MyApplication.IsPhone) {
                        v = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_course_common_listview_item_s, null);
                    } else {
                        v = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_course_common_listview_item, null);
                    }

                    holder.CoverPath = (ImageView) v.findViewById(R.id.course_common_CoverPath);
                    holder.Duration = (TextView) v.findViewById(R.id.course_common_Duration);

                    holder.TeacherName = (TextView) v.findViewById(R.id.course_common_TeacherName);
                    holder.teacherage = (TextView) v.findViewById(R.id.course_common_teacherage);
                    holder.KnowledgeName = (TextView) v.findViewById(R.id.course_common_KnowledgeName);
                    holder.district = (TextView) v.findViewById(R.id.course_common_district);
                    holder.evaluate = (TextView) v.findViewById(R.id.course_common_evaluate);
                    holder.rating = (RatingBar) v.findViewById(R.id.course_common_rating);

                    holder.Name = (TextView) v.findViewById(R.id.course_common_CourseName);
                    holder.Price = (TextView) v.findViewById(R.id.course_common_Price);
                    holder.StudyPersons = (TextView) v.findViewById(R.id.course_common_StudyPersons);
                    holder.Subject = (TextView) v.findViewById(R.id.course_common_Subject);
                    holder.btn_learning = (TextView) v.findViewById(R.id.course_common_learning);

                    v.setTag(holder);

                } else {
                    holder = (ViewHolder) v.getTag();
                }


                holder.KnowledgeName.setText("知识点:" + StringUtil.isNull(model.getKnowledgeName()));
                // The district is joined straight onto the city with no dash. For province A, city
                // B and district C the text is "A-BC".
                holder.district.setText(StringUtil.isNull(model.getProvince()) + "-" + StringUtil.isNull(model.getCity()) + StringUtil.isNull(model.getDistrict()));
                holder.teacherage.setText("教龄" + StringUtil.isNull0(model.getWorkAge()) + "年");


                holder.evaluate.setText(StringUtil.isNull0(model.getEvaluateCount()) + "份评价");

                // Parsed the same way as in the teacher list. "3" sets three stars.
                Float fRating = Float.parseFloat(StringUtil.isNull0(model.getEvaluateAvgCent()));
                holder.rating.setRating(fRating);

                holder.Name.setText(StringUtil.isNull(model.getName()));
                holder.Price.setText("共" + StringUtil.isNull(model.getPrice()) + "鱼丸");
                holder.StudyPersons.setText(StringUtil.isNull(model.getStudyPersons()) + "人在学");
                // Subject is hidden when empty. The VISIBLE branch is needed because a recycled
                // row may arrive hidden from an earlier course.
                boolean isNullSubject = TextUtils.isEmpty(model.getCourseInfoName());
                if (!isNullSubject) {
                    holder.Subject.setVisibility(View.VISIBLE);
                    holder.Subject.setText(model.getCourseInfoName());
                } else {
                    holder.Subject.setVisibility(View.GONE);
                }

                // Teacher name followed by the "老师" suffix.
                holder.TeacherName.setText(StringUtil.isNull(model.getTeacherName()) + "老师");

                // The cover falls back to the default introduction image when legalPicAddress
                // rejects the path. This also clears a picture left on a recycled row.
                if (AppUtils.legalPicAddress(model.getCoverPath()))
                    GlideUtils.load(getContext(),
                            "" + model.getCoverPath(),
                            holder.CoverPath, R.drawable.teadet_introduction_defaultimg1);
                else
                    holder.CoverPath.setImageResource(R.drawable.teadet_introduction_defaultimg1);


                // Duration is in seconds; the formatter expects milliseconds
                String getDurationIntoTime = null;
                try {
                    getDurationIntoTime = VideoUtils.fomateDuration("" + (Long.parseLong(model.getDuration()) * 1000));
                } catch (NumberFormatException e) {
                    getDurationIntoTime = null;
                }
                // For example, a Duration of "90" is passed to the formatter as "90000". A null or
                // non-numeric Duration is shown as "0".
                holder.Duration.setText(StringUtil.isNull0(getDurationIntoTime));

                String StuStatus = model.getStuStatus();
                // A null StuStatus is switched on as an empty string. Any value other
                // than "0" or "1" leaves the text from whatever row this view showed last.
                switch (StuStatus == null ? "" : StuStatus) {
                    case "0":
                        holder.btn_learning.setText("未购买");
                        break;
                    case "1":
                        holder.btn_learning.setText("已购买");
                        break;
                }

                // A row tap fetches the full video course detail before it opens the player
                // screen. The isClickItem flag drops taps while the fetch is pending.
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        if (isClickItem) {
                            System.out.println(">>>重复点击Item");
                            return;
                        }
                        isClickItem = true;

                        // The detail is looked up by the row's course ID.
                        MeetUtils.getVideoCourseDetail(model.getCourseID(), new MeetUtils.onVideoCourseDetailListener() {
                            @Override
                            public void onSuccess(VideoCourseDetail data) {
                                Bundle bundle = new Bundle();
                                // The row's course ID is copied onto the fetched detail before it
                                // is serialized into the bundle.
                                data.setCourseID(model.getCourseID());
                                bundle.putSerializable("VideoCourseDetail", data);
                                // This screen is opened with goActivity, not goToQHAct, so
                                // returning from it does not rebuild the list.
                                ActivityUtils.goActivity(getActivity(), VideoDetailActivity.class, bundle);
                                isClickItem = false;
                            }

                            @Override
                            public void onFailure(String msg) {
                                ToastUtil.showToast(msg);
                                // The flag is cleared on failure too, so the user can tap again
                                // after the toast.
                                isClickItem = false;
                            }
                        });

                    }
                });
                return v;
            }

            // Row holder for the video layout. Its field names follow the data fields they show.
            class ViewHolder {

                private ImageView CoverPath;
                private TextView Duration;

                private TextView TeacherName;
                private TextView teacherage;
                private TextView KnowledgeName;
                private TextView Name;
                private TextView district;
                private TextView Subject;
                private TextView Price;
                private TextView StudyPersons;

                private TextView btn_learning;

                private TextView evaluate;
                private RatingBar rating;
            }
        });

    }

    /**
     * 团队课列表刷新
     */
    private void refreshClassList() {
        listView.initView(new MyPullToRefresh.IExiuPullToRefreshListener() {

            // Shared holder field, the same pattern as the other two lists.
            ViewHolder holder = null;

            class ViewHolder {
                private TextView tv_course_detail;
                private TextView tv_teaching_course;
                private TextView tv_time;
                private TextView tv_evaluate_num;
                private TextView tv_courses_num;
                private TextView tv_price;
                private TextView tv_apply_already;
                private RatingBar rb_star_num;
                private TextView bt_apply;

                private ImageView CoverPath;

                private LinearLayout KnowledgeName0;
                private ExpandableTextView KnowledgeName;

            }

            @Override
            public View getItemView(int arg0, View v, ViewGroup arg2, Object arg3) {
                final ClassListInfoDto info = (ClassListInfoDto) arg3;
                if (v == null) {
                    // The holder is created fresh only when there is no recycled view to reuse.
                    holder = new ViewHolder();
                    if (MyApplication.IsPhone) {
                        v = View.inflate(getActivity(), R.layout.adapter_fragment_class_select_apply_s, null);
                    } else {
                        v = View.inflate(getActivity(), R.layout.adapter_fragment_class_select_apply, null);
                    }

                    holder.tv_course_detail = (TextView) v.findViewById(R.id.tv_adapter_frament_class_select_apply_course_detail);
                    holder.tv_teaching_course = (TextView) v.findViewById(R.id.tv_adapter_fragment_class_select_apply_teacher_course);
                    holder.tv_time = (TextView) v.findViewById(R.id.tv_adapter_fragment_class_select_apply_time);
                    holder.tv_evaluate_num = (TextView) v.findViewById(R.id.tv_adapter_fragment_class_select_apply_evaluate_num);
                    holder.tv_courses_num = (TextView) v.findViewById(R.id.tv_adapter_fragment_class_select_apply_course_num);
                    holder.tv_price = (TextView) v.findViewById(R.id.tv_adapter_fragment_class_select_apply_price);
                    holder.tv_apply_already = (TextView) v.findViewById(R.id.tv_adapter_fragment_class_select_apply_already_num);
                    holder.rb_star_num = (RatingBar) v.findViewById(R.id.rb_adapter_fragment_class_select_apply_star_num);
                    holder.bt_apply = (TextView) v.findViewById(R.id.bt_adapter_fragment_class_select_apply_name);

                    holder.CoverPath = (ImageView) v.findViewById(R.id.course_common_CoverPath);
                    holder.KnowledgeName0 = (LinearLayout) v.findViewById(R.id.tv_adapter_fragment_class_select_apply_KnowledgeName0);
                    holder.KnowledgeName = (ExpandableTextView) v.findViewById(R.id.tv_adapter_fragment_class_select_apply_KnowledgeName);

                    v.setTag(holder);
                } else {
                    holder = (ViewHolder) v.getTag();
                }

                // The knowledge box, label included, is hidden when the class has no knowledge
                // text. It is shown again on rows that have text, because views are recycled.
                String KnowledgeName = info.getKnowledge();
                boolean isNullKnowledgeName = TextUtils.isEmpty(KnowledgeName);
                if (isNullKnowledgeName) {
                    holder.KnowledgeName0.setVisibility(View.GONE);
                } else {
                    holder.KnowledgeName0.setVisibility(View.VISIBLE);
                    holder.KnowledgeName.setText(KnowledgeName);
                }

                holder.tv_course_detail.setText(StringUtil.isNull1(info.getName()));
                holder.tv_teaching_course.setText(StringUtil.isNull1(info.getCourseInfoName()));
                holder.tv_courses_num.setText("共" + StringUtil.isNull1(info.getLessonNumber()) + "课时");
                holder.tv_price.setText(StringUtil.isNull1(info.getLessonPrice()) + "鱼丸");
                holder.tv_apply_already.setText(StringUtil.isNull1(info.getSignInNumber()) + "人已报名");
                // The evaluation count and rating are hidden on every collected class row,
                // whatever the data holds.
                holder.tv_evaluate_num.setVisibility(View.GONE);
                holder.rb_star_num.setVisibility(View.GONE);
                String applyStatus = info.getMyStatus();
                // JoinStatusUtils turns MyStatus into a label, which is shown in parentheses on
                // the apply button.
                holder.bt_apply.setText("(" + JoinStatusUtils.getJoinStatus0(applyStatus) + ")");
                String time = info.getBeginDate();
                // A begin date is reformatted by DateConverterUtils when present. Otherwise the
                // text is cleared, so a recycled row does not keep another class's time.
                boolean hasTime = StringUtil.isNotNullOrEmpty(time);
                if (hasTime) {
                    String timeNew = DateConverterUtils.getStrDateByType2(time);
                    holder.tv_time.setText("" + timeNew);
                } else {
                    holder.tv_time.setText("");
                }

                // A row tap fetches the class detail and opens the course screen through
                // goToQHAct, so a RESULT_OK return rebuilds this list.
                v.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (isClickItem) {
                            System.out.println(">>>重复点击Item");
                            return;
                        }
                        isClickItem = true;
                        MeetUtils.getClassDetail(info.getClassID(), new MeetUtils.onClassDetailListener() {
                            @Override
                            public void onSuccess(ClassDetailDto data) {
                                Bundle data_main = new Bundle();
                                // The class ID goes in alongside the fetched detail object.
                                data_main.putString("ClassID", info.getClassID());
                                data_main.putSerializable("ClassDetailDto", data);

                                goToQHAct(data_main, ClassCourseDetailActivity.class);
                                isClickItem = false;
                            }

                            @Override
                            public void onFailure(String msg) {
                                ToastUtil.showToast(msg);
                                isClickItem = false;
                            }
                        });
                    }

                });
                // The cover path string goes through ListUtils.strToList, and only its first entry
                // is loaded. An empty result shows the default image decoded from resources.
                List<String> Coverpath = ListUtils.strToList(info.getCoverPath(), "");
                if (Coverpath.size() > 0) {
                    GlideUtils.load(getContext(),
                            Coverpath.get(0), holder.CoverPath, R.drawable.teadet_introduction_defaultimg1);
                } else {
                    // The default image is decoded as a bitmap, unlike the other two lists, which
                    // set the resource directly.
                    holder.CoverPath.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.teadet_introduction_defaultimg1));
                }
                return v;
            }

            @Override
            public void getData(Page p, final PullToRefreshInterf pullInterf) {

                JSONObject params = new JSONObject();

                try {
                    // Paging values go into the body as ints, as in the video list.
                    params.put("PageIndex", p.getPageNo());
                    params.put("PageSize", p.getPageSize());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.MyClassroomGetMyCollectClassList, params, new VolleyClient.IProcessHttpResult() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        try {
                            int code = response.getInt("Code");
                            String message = response.getString("Message");
                            if (code == 1) {
                                int pageCount = response.getInt("PageCount");
                                // Class rows arrive under the MyClassListInfoDto key.
                                String myClassListInfoDto = response.getString("MyClassListInfoDto");
                                List<ClassListInfoDto> list = GsonHelper.fromJsonList(myClassListInfoDto, ClassListInfoDto.class);
                                // Every class on this page comes from the collection endpoint, so
                                // each one is marked as collected before it reaches the list.
                                for (ClassListInfoDto dto : list) {
                                    dto.setIsColletClass("1");
                                }
                                // The marked list and the server's page count go to the list
                                // together.
                                pullInterf.onSuccess(pageCount, list);

                            } else {
                                pullInterf.onSuccess(0, new ArrayList());
                            }
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        ToastUtil.showToast(msg);
                        // A failed request shows the toast and reports an empty page, as the other
                        // two lists do.
                        pullInterf.onSuccess(0, new ArrayList());
                    }


                });

            }
        });

    }

    /**
     * The host activity starts the screen for a result with CollectListRefreshRequestCode. That
     * code is what lets setActivityResult recognise the return and rebuild the list.
     */
    private void goToQHAct(Bundle data, Class cls) {
        ActivityUtils.goActivityForResult(getActivity(), cls, data, CollectListRefreshRequestCode);
    }

}
