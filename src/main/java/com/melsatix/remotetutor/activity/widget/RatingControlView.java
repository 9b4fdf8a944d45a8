/*
 * Shows a pull-to-refresh list of evaluations, each with a rating, text, images and follow-up
 * replies, plus an optional header holding the average score, the review count and an input area
 * for posting a new evaluation. A caller picks a mode through one of the public refresh methods.
 * Each one stores its arguments in fields and calls refreshView, which re-initialises the list
 * with a listener: getData builds the request for the stored mode, and getItemView renders each
 * row. Successful loads fill the header and, through initEvaluate, wire the input area, so a
 * submitted evaluation goes through submitEva and then reloads the list. Construction must come
 * first, because init creates the list and loading helper every refresh uses, and the context is
 * cast to Activity and FragmentActivity.
 */
package com.melsatix.remotetutor.activity.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.util.Log;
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
import com.miratra.util.DateConverterUtils;
import com.miratra.util.GsonHelper;
import com.miratra.util.ListUtils;
import com.miratra.util.StringUtil;
import com.miratra.util.ToastUtil;
import com.miratra.widget.view.ExpandableTextView;
import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutor.activity.bean.EvaluateListInfoDtoModel;
import com.melsatix.remotetutor.activity.bean.EvaluateMoreInfoList;
import com.melsatix.remotetutor.activity.bean.TeacherBasicInfoDto;
import com.melsatix.remotetutor.activity.questionhelp.teacherdetail.QHTeacherDetailActivity;
import com.melsatix.remotetutor.activity.utils.AppUtils;
import com.melsatix.remotetutor.activity.utils.EvaulateUtils;
import com.melsatix.remotetutor.activity.utils.KeysPref;
import com.melsatix.remotetutor.activity.utils.LoadingUtils;
import com.melsatix.remotetutor.activity.utils.NetUrls;
import com.melsatix.remotetutor.activity.utils.PreferencesUtils;
import com.melsatix.remotetutor.activity.utils.VolleyClient;
import com.melsatix.remotetutorapp.R;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.utils.GlideUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: RatingControlView
 * @Description: 评分控制器
 */
public class RatingControlView extends LinearLayout {

    /**
     * Used for inflating layouts, loading images through Glide, posting header updates and
     * starting activities; the casts elsewhere mean it is expected to be a FragmentActivity.
     */
    private Context context;
    /**
     * List found in whichever phone or tablet layout init inflated; refreshView re-initialises it
     * with a new data listener on every refresh.
     */
    private MyPullToRefresh listView;
    /**
     * Input area looked up inside the header by refreshView; it stays null without a header or
     * before the first refresh, which is why setActivityResult checks it.
     */
    private SendEditMessageView sendView;
    /**
     * 是否已发过评价
     */
    private boolean hasSelf = false;
    /**
     * 当前评价的位置
     */
    private int currentEvaluatePos = 0;
    /**
     * 是否正在处理点击，防止重复点击
     */
    private boolean isClickItem = false;

    /**
     * 是否禁用 是 没有HeaderView
     */
    private boolean noHeader;
    /**
     * Shown when a refresh or a submission starts, and dismissed in the request callbacks.
     */
    private LoadingUtils loadingUtils;
    /**
     * Sent as EvaluateType when listing in modes 0 and 1, and as PayID when submitting; in mode 0
     * the value "1" means initEvaluate does not make the header line visible.
     */
    private String PayType;
    /**
     * Identifier whose request key depends on the mode: EvaluateInfoID in mode 0, CourseTitleID in
     * mode 3, ClassID in mode 4, and InfoID on submission.
     */
    private String InfoID;
    /**
     * Used as the filter for the teacher listing in mode 1 and sent with every submission.
     */
    private String TeacherAccountID;
    // 0 默认  1老师评价  2个人评价  3视频评价  4班级课程评价
    private int type;
    /**
     * Year and month filters, set only by refreshDataMyEvaluation and sent only in mode 2.
     */
    private String selyear;
    private String selmonth;
    /**
     * When false, refreshView hides the input area and initEvaluate attaches no send listener.
     */
    private boolean isShowSendView;

    /**
     * Delegates with null attributes, so noHeader keeps its default of false and a header is
     * built.
     */
    public RatingControlView(Context context) {
        this(context, null);
    }

    /**
     * Delegates with a default style attribute of 0.
     */
    public RatingControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatingControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        if (attrs != null) {
            final TypedArray a = context.obtainStyledAttributes(attrs,
                    R.styleable.RatingControlView,
                    defStyleAttr, 0);
            // Index 0 is the first attribute of the RatingControlView styleable; it defaults to
            // false, which means a header is shown.
            noHeader = a.getBoolean(0, false);
            // The TypedArray is recycled once its value has been read, as the platform requires.
            a.recycle();
        }
        // init must run after noHeader is set, because it uses the flag to decide whether to
        // inflate and attach the header.
        init();
    }

    /**
     * 刷新数据（先初始化 才能使用）
     */
    public void refreshData(String PayType, String InfoID, String TeacherAccountID,
                            boolean isShowSendView) {
        // Mode 0 lists evaluations by type and ID, and the caller decides whether the input area
        // appears.
        refreshData(PayType, InfoID, TeacherAccountID, isShowSendView, 0);
    }

    /**
     * 刷新班级课程评价
     *
     * @param InfoID         资讯ID
     * @param isShowSendView 是否显示 评价信息
     */
    public void refreshClassCourseData(String InfoID, boolean isShowSendView) {

        // Mode 4 keeps the PayType and TeacherAccountID stored by any earlier call; only InfoID,
        // used here as the class ID, and the input-area flag change.
        refreshData(PayType, InfoID, TeacherAccountID, isShowSendView, 4);
    }

    /**
     * 刷新视频评价
     *
     * @param InfoID         资讯ID
     * @param isShowSendView 是否显示 评价信息（视频传 true）
     */
    public void refreshVideoCourseData(String InfoID, boolean isShowSendView) {

        // Mode 3 reuses the stored PayType and TeacherAccountID; InfoID is sent as the course
        // title ID.
        refreshData(PayType, InfoID, TeacherAccountID, isShowSendView, 3);
    }

    /**
     * 刷新老师评价
     *
     * @param PayType          支付方式
     * @param TeacherAccountID 老师id
     */
    public void refreshDataTeaDet(String PayType, String TeacherAccountID) {
        // Mode 1 keeps the stored InfoID and never shows the input area.
        refreshData(PayType, InfoID, TeacherAccountID, false, 1);
    }

    /**
     * 刷新 我的评价
     */
    public void refreshDataMyEvaluation(String selyear, String selmonth) {
        // The filters are stored before refreshing because getData reads them from these fields
        // each time a page is requested.
        this.selyear = selyear;
        this.selmonth = selmonth;
        // Mode 2 never shows the input area, and refreshView hides the whole header for it.
        refreshData(PayType, InfoID, TeacherAccountID, false, 2);
    }

    /**
     * @param PayType          支付方式
     * @param InfoID           资讯ID
     * @param TeacherAccountID 老师id
     */
    private void refreshData(String PayType, String InfoID, String TeacherAccountID,
                             boolean isShowSendView, int type) {
        // Every parameter becomes a field because getData, the row renderer and submitEva read
        // them later, once for each page or submission.
        this.PayType = PayType;
        this.InfoID = InfoID;
        this.TeacherAccountID = TeacherAccountID;
        this.isShowSendView = isShowSendView;
        this.type = type;
        // The list request callbacks dismiss this indicator.
        loadingUtils.show(true);
        refreshView(false);
    }

    /**
     * 获取返回的 数据
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void setActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards an activity result to the input area; before the first refresh, or without a
        // header, there is no input area and the result is dropped.
        if (sendView != null)
            sendView.setActivityResult(requestCode, resultCode, data);
    }

    /**
     * Header row with the totals and the input area; it stays null when noHeader is true.
     */
    private View headerView;

    /**
     * Both layouts are attached to this view and hold the list under the same ID; only the layout
     * resource differs between phone and tablet.
     */
    private void init() {
        if (MyApplication.IsPhone) {
            View.inflate(context, R.layout.fragment_qh_teadet_eva_s, this);
            listView = (MyPullToRefresh) findViewById(R.id.qh_teadet_compl_common_listview);
        } else {
            View.inflate(context, R.layout.fragment_qh_teadet_eva, this);
            listView = (MyPullToRefresh) findViewById(R.id.qh_teadet_compl_common_listview);
        }

        // The header is built once here, and later refreshes look up views inside this same header
        // instead of inflating a new one.
        if (!noHeader) {
            if (MyApplication.IsPhone) {
                headerView = View.inflate(context, R.layout.fragment_qh_teadet_evaluate_header_class_s, null);
            } else {
                headerView = View.inflate(context, R.layout.fragment_qh_teadet_evaluate_header_class, null);
            }
            listView.addHeaderView(headerView);
        }
        // Created here, so every refresh relies on construction having run init.
        loadingUtils = new LoadingUtils(context);
    }

    /**
     * 提交评分
     *
     * @param cent
     * @param content
     */
    private void submitEva(String cent, String content, final LinearLayout childline,
                           String image) {
        // Builds the submission body. The rating arrives as the RatingBar value turned into text,
        // so 4.5 stars becomes "4.5", and image is either "" or the joined image list.
        JSONObject object = new JSONObject();

        try {
            object.put("Image", image);
            object.put("TeacherAccountID", TeacherAccountID);
            // The stored PayType is sent under the key PayID.
            object.put("PayID", PayType);
            object.put("InfoID", InfoID);
            object.put("Cent", cent);
            object.put("Content", content);
            Log.i("params", "--提交系统评价--" + object.toString());
        } catch (JSONException e) {
            // A failed put is only printed, and the request is still sent with whatever keys were
            // added.
            e.printStackTrace();
        }

        // Submissions go to one endpoint whatever the current mode, and the request reports back
        // through onSuccess or onFailure.
        VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.CommonQuestionEvaluate, object,
                new VolleyClient.IProcessHttpResult() {

                    @Override
                    public void onSuccess(JSONObject response) {
                        Log.i("response", "--提交问题评价--" + response.toString());
                        try {
                            // Code 1 is the only success value here; Message is read, but its
                            // value is not used.
                            int code = response.getInt("Code");
                            response.getString("Message");
                            // On success, the input line is hidden, and refreshView(true) rebuilds
                            // the list and scrolls to the stored position.
                            if (code == 1) {
                                // 同时重新刷新
                                ToastUtil.showToast("评价成功");
                                // childline is the input line captured by initEvaluate; it stays
                                // hidden until the reload's initEvaluate sets its visibility from
                                // IsFirstEval again.
                                childline.setVisibility(GONE);
                                loadingUtils.dismiss();

                                // With currentEvaluatePos still at its initial 0, the reload
                                // scrolls to position 2.
                                refreshView(true);
                            } else {
                                loadingUtils.dismiss();
                                ToastUtil.showToast("评价失败");
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        // A network failure leaves the input line visible, so the user can submit
                        // again.
                        loadingUtils.dismiss();
                        ToastUtil.showToast("网络错误");
                    }
                });
    }

    //设置评论
    private void initEvaluate(final List<EvaluateListInfoDtoModel> stores, String IsFirstEval) {
        // Any IsFirstEval value other than "1" counts as already evaluated; for example, "0" sets
        // hasSelf to true and hides the input line below.
        hasSelf = IsFirstEval.equals("1") ? false : true;
        // 显示评价区
        if ((type != 0 || !PayType.equals("1")) && !noHeader) {

            // Shown when the mode is not 0, or in mode 0 when PayType is not "1"; because of the
            // short circuit, PayType is read only in mode 0 and only with a header.
            final LinearLayout childline = (LinearLayout) headerView
                    .findViewById(R.id.qh_teadet_compl_common_line_childline);
            childline.setVisibility(VISIBLE);
        }
        // This branch reads headerView without checking noHeader, so isShowSendView must be true
        // only for a view that has a header.
        if (isShowSendView) {
            // 添加评价
            final LinearLayout childline = (LinearLayout) headerView
                    .findViewById(R.id.qh_teadet_compl_common_listview_childline);
            // 评价总星级
            final RatingBar AverageEvaluateRat = (RatingBar) headerView
                    .findViewById(R.id.qh_teadet_compl_common_listview_AverageEvaluateRat);
            // First-time evaluators see the input line; people who have already evaluated have it
            // hidden.
            if (!hasSelf) {
                childline.setVisibility(VISIBLE);
            } else {
                childline.setVisibility(GONE);
            }
            // A fresh listener is set on every successful load; its callbacks use this header's
            // RatingBar and line, and the current hasSelf value.
            sendView.setOnSendEditMsgListenter(new SendEditMessageView.OnSendEditMsgListenter() {

                @Override
                public boolean ratLimit() {
                    return false;
                }

                @Override
                public void onMessage(String content, List<String> imagelist) {
                    // submitEva's callbacks dismiss this indicator.
                    loadingUtils.show(true);
                    // A null or empty image list sends "" as Image; otherwise the paths are joined
                    // into one string by ListUtils.listToStr.
                    if (imagelist == null || imagelist.size() == 0) {
                        // 提交刷新 listview
                        submitEva("" + AverageEvaluateRat.getRating(), content, childline, "");
                    }
                    else {
                        //拼接imagelist->String
                        String images_urls = ListUtils.listToStr(imagelist);
                        // 提交刷新 listview
                        submitEva("" + AverageEvaluateRat.getRating(), content, childline,
                                images_urls);
                    }

                }

                @Override
                public boolean isZeroRat() {
                    // Only a first evaluation needs stars: with hasSelf false and a rating of 0,
                    // this shows a toast and returns true, while someone who has already evaluated
                    // may send with 0 stars.
                    if (!hasSelf && (AverageEvaluateRat.getRating() == 0)) {
                        ToastUtil.showToast("首次评论,请输入教学质量总评");
                        return true;
                    } else {
                        return false;
                    }
                }

            });
        }
    }

    /**
     * 初始化头部信息
     *
     * @param headerView
     * @param jolist
     */
    private void initHeaderViewData(final View headerView, final JSONObject jolist) {
        // Skipped without a header; otherwise the update is posted through the Activity's
        // runOnUiThread.
        if (!noHeader) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // optString gives "" for a missing key, so the count label shows only its
                    // suffix then; for example, "12" is shown as "12条评价".
                    String RowsCount = jolist.optString("RowsCount");
                    String AverageEvaluate = jolist.optString("AverageEvaluate");
//         总评价条数
                    ((TextView) headerView.findViewById(R.id.AverageEvaluateRowsCount))
                            .setText(RowsCount + "条评价");
//         设置评价总分数
                    AppUtils.initRatingCent(AverageEvaluate,
                            (TextView) headerView.findViewById(R.id.AverageEvaluateTxt));

                }
            });
        }

    }

    /**
     * refreshData calls this with false; submitEva calls it with true, so the reload scrolls to
     * the stored position.
     */
    private void refreshView(final boolean setCurPos) {
        // The input area is looked up and reset on every refresh; sendView stays null when there
        // is no header.
        if (!noHeader) {
            // 添加评价信息
            sendView = (SendEditMessageView) headerView
                    .findViewById(R.id.qh_teadet_compl_common_send);
            sendView.initView();
            if (!isShowSendView)
                sendView.setVisibility(GONE);
            // Mode 2, the user's own evaluations, hides the whole header, including the totals and
            // the input area.
            if (type == 2) {
                headerView.setVisibility(GONE);
            }
        }
        // Both callbacks read type, PayType, InfoID and the other fields when they run, not when
        // the listener is created.
        listView.initView(new MyPullToRefresh.IExiuPullToRefreshListener() {

            @Override
            public void getData(Page page, final PullToRefreshInterf pullInterf) {
                // A mode outside 0 to 4 leaves the URL empty and the body without keys.
                String pYURL = "";
                int pageNo = page.getPageNo();
                int pageSize = page.getPageSize();
                JSONObject object = new JSONObject();
                // Each mode picks its endpoint and ID key, and all of them send PageIndex and
                // PageSize from the Page; for example, page 2 of size 10 sends PageIndex 2 and
                // PageSize 10.
                switch (type) {
                    case 0:
                        pYURL = NetUrls.CommonGetEvaluateByTypeAndID;
                        try {
                            object.put("EvaluateType", PayType);
                            object.put("EvaluateInfoID", InfoID);
                            object.put("PageIndex", pageNo);
                            object.put("PageSize", pageSize);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    // Teacher listing, filtered by TeacherAccountID instead of InfoID.
                    case 1:
                        pYURL = NetUrls.CommonGetTeacherEvaluate;
                        try {
                            object.put("EvaluateType", PayType);
                            object.put("TeacherAccountID", TeacherAccountID);
                            object.put("PageIndex", pageNo);
                            object.put("PageSize", pageSize);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    // Own evaluations, filtered by the stored year and month with no ID.
                    case 2:
                        pYURL = NetUrls.PersonEvaluateListUrl;
                        try {
                            object.put("SelYear", selyear);
                            object.put("SelMonth", selmonth);
                            object.put("PageIndex", pageNo);
                            object.put("PageSize", pageSize);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 3:  //视频评价
                        pYURL = NetUrls.ExcGetEvaluateByCourseTitleID;
                        try {
                            object.put("CourseTitleID", InfoID);
                            object.put("PageIndex", pageNo);
                            object.put("PageSize", pageSize);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 4:	//班级课程评价
                        pYURL  = NetUrls.MyClasroomServiceGetEvaluateByClassID;
                        try {
                            object.put("ClassID", InfoID);
                            object.put("PageIndex", pageNo);
                            object.put("PageSize", pageSize);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    default:
                        break;
                }

                // Every page request gets its own callback object.
                VolleyClient.getInstance().sendHttpRequestWithToken(pYURL, object,
                        new VolleyClient.IProcessHttpResult() {

                            // Reset to "1" for every request, so a response without IsFirstEval is
                            // treated as a first evaluation.
                            private String mIsFirstEval = "1";

                            @Override
                            public void onSuccess(JSONObject response) {
                                try {
                                    List<EvaluateListInfoDtoModel> models = null;
                                    // Code 1 carries a page; any other code gives the list 0 pages
                                    // and no rows, and only codes 1 and 2 go on to set up the
                                    // input area.
                                    int code = response.getInt("Code");
                                    response.getString("Message");
                                    if (code == 1) {
                                        // PageCount goes to the list callback; RowsCount must be
                                        // present, but the header shows its text through
                                        // initHeaderViewData.
                                        int pageCount = response.getInt("PageCount");
                                        response.getInt("RowsCount");
                                        //首次评论判断
                                        if (response.has("IsFirstEval"))
                                        {
                                            mIsFirstEval = response.getString("IsFirstEval");
                                        }

                                        final JSONArray jo_list = response
                                                .getJSONArray("EvaluateListInfoDto");
                                        // The header totals are refilled from the response of
                                        // every page.
                                        initHeaderViewData(headerView, response);// 初始化头部信息
                                        models = new ArrayList<EvaluateListInfoDtoModel>();
                                        try {
                                            // The array is parsed again from its text. Text fields
                                            // use optString, so a missing one becomes "", but the
                                            // follow-up array is read with getJSONArray.
                                            JSONArray jsonArray = new JSONArray(jo_list.toString());
                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                JSONObject jsonObject = jsonArray.getJSONObject(i);

                                                EvaluateListInfoDtoModel dtoModel = new EvaluateListInfoDtoModel();

                                                //评论内容
                                                dtoModel.setEvalContent(jsonObject.optString("EvalContent"));
                                                //该评论的学生的学生ID
                                                dtoModel.setStuAccountID(jsonObject.optString("StuAccountID"));
                                                //学生姓名
                                                dtoModel.setStuName(jsonObject.optString("StuName"));
                                                //评价标题
                                                dtoModel.setEvaTitle(jsonObject.optString("EvaTitle"));
                                                //评分
                                                dtoModel.setEvalCent(jsonObject.optString("EvalCent"));
                                                //点评时间
                                                dtoModel.setEvalCreateDate(jsonObject.optString("EvalCreateDate"));
                                                //支付方式
                                                dtoModel.setPayType(jsonObject.optString("PayType"));
                                                //学生头像URL
                                                dtoModel.setStuHeadImage(jsonObject.optString("StuHeadImage"));
                                                //老师头像
                                                dtoModel.setTeacherHeadImage(jsonObject.optString("TeacherHeadImg"));
                                                //老师姓名
                                                dtoModel.setTeaName(jsonObject.optString("TeaName"));
                                                //评论ID
                                                dtoModel.setEvaluateID(jsonObject.optString("EvaluateID"));
                                                //评论图片
                                                dtoModel.setEvalImage(jsonObject.optString("EvalImage"));
                                                //评论之后的追问关联
                                                dtoModel.setEvaluateMoreInfoList(GsonHelper.fromJsonList(jsonObject.getJSONArray("EvaluateMoreInfoList").toString(), EvaluateMoreInfoList.class));
                                                // If a row throws, the loop stops there and the rows
                                                // built so far are still delivered; for example, a
                                                // failure on the third row delivers two rows.
                                                models.add(dtoModel);
                                            }

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        // Hands this page's rows and the total page count to the
                                        // list.
                                        pullInterf.onSuccess(pageCount, models);
                                    }
                                    else {
                                        // Any other code still completes the pull callback, with 0
                                        // pages and an empty list.
                                        pullInterf.onSuccess(0, new ArrayList<EvaluateListInfoDtoModel>());
                                    }
                                    // Dismissed after the list callback, whatever the code was.
                                    loadingUtils.dismiss();
                                    // Code 2 also sets up the input area even though models is
                                    // still null then; initEvaluate does not read the list.
                                    if (code == 1 || code == 2) {
                                        if (setCurPos) // 当前增加的位置
                                        {
                                            // The selection is applied right after the page is
                                            // delivered, at currentEvaluatePos plus 2.
                                            listView.getListView().setSelection(currentEvaluatePos + 2);
                                        }
                                        // Runs after every successful page, so the input area's
                                        // visibility and listener are set again on every load.
                                        initEvaluate(models, mIsFirstEval);// 设置评论
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(String error) {
                                // A failure shows a toast, hides the indicator and completes the
                                // pull with no rows, leaving the input area as it was.
                                ToastUtil.showToast("网络错误");
                                loadingUtils.dismiss();
                                pullInterf.onSuccess(0, new ArrayList<EvaluateListInfoDtoModel>());
                            }
                        });
            }

            // Shared by all rows; getItemView reassigns it on every call before using it, so it
            // only ever holds the current row's holder.
            private ViewHolder holder = null;

            @Override
            public View getItemView(int position, View convertView, ViewGroup parent,  final Object object) {


                // Each row's model is the EvaluateListInfoDtoModel built in getData.
                final EvaluateListInfoDtoModel dtoModel = (EvaluateListInfoDtoModel) object;

                View view = convertView;
                // A new row inflates the phone or tablet item and stores its child views in a
                // ViewHolder kept as the view's tag; a recycled row reads that tag back.
                if (view == null) {
                    holder = new ViewHolder();
                    if (MyApplication.IsPhone) {
                        view = LayoutInflater.from(context).inflate(R.layout.fragment_qh_td_listitem_evaluate_s, null);
                    } else {
                        view = LayoutInflater.from(context).inflate(R.layout.fragment_qh_td_listitem_evaluate, null);
                    }

                    holder.studentimg = (ImageView) view.findViewById(R.id.td_item_evaluate_studentimg);
                    holder.studentname = (TextView) view.findViewById(R.id.td_item_evaluate_studentname);
                    holder.problemtype = (TextView) view.findViewById(R.id.td_item_evaluate_problemtype);
                    holder.problemname = (ExpandableTextView) view.findViewById(R.id.td_item_evaluate_problemname);
                    holder.evaluate_problemimg = (LinearLayout) view.findViewById(R.id.td_item_evaluate_problemimg);
                    holder.problemimg0 = (ImageView) view.findViewById(R.id.td_item_evaluate_problemimg0);
                    holder.problemimg1 = (ImageView) view.findViewById(R.id.td_item_evaluate_problemimg1);
                    holder.problemimg2 = (ImageView) view.findViewById(R.id.td_item_evaluate_problemimg2);
                    holder.evaluatetype = (TextView) view.findViewById(R.id.td_item_evaluate_type);
                    holder.evaluatestars = (RatingBar) view.findViewById(R.id.td_item_evaluate_stars);
                    holder.createtime = (TextView) view.findViewById(R.id.td_item_evaluate_createtime);
                    holder.problemcontent = (ExpandableTextView) view.findViewById(R.id.td_item_evaluate_problemcontent);
                    holder.evaluateline = (LinearLayout) view.findViewById(R.id.td_item_evaluate_line);
                    view.setTag(holder);
                } else {
                    holder = (ViewHolder) view.getTag();
                }

                // In mode 2 the name and avatar come from the stored preferences Name and
                // HeadImage instead of from the row.
                if (type == 2) {
                    // 学生姓名
                    holder.studentname.setText(PreferencesUtils.getString(KeysPref.Name));

                    String headImage = PreferencesUtils.getString(KeysPref.HeadImage);
                    // An address that AppUtils.legalPicAddress rejects gets the placeholder
                    // directly; an accepted one loads through Glide with the same placeholder.
                    if (AppUtils.legalPicAddress(headImage)) {
                        GlideUtils.load((FragmentActivity) context, "" + headImage, holder.studentimg, com.tencent.tic.R.drawable.universal_loading_headimg);
                    } else
                        holder.studentimg.setImageResource(com.tencent.tic.R.drawable.universal_loading_headimg);

                } else {
                    // 学生姓名
                    holder.studentname.setText(StringUtil.isNull(dtoModel.getStuName()));

                    // 头像
                    if (AppUtils.legalPicAddress(dtoModel.getStuHeadImage())) {
                        GlideUtils.load((FragmentActivity) context, "" + dtoModel.getStuHeadImage(), holder.studentimg, com.tencent.tic.R.drawable.universal_loading_headimg);

                    } else
                        holder.studentimg.setImageResource(com.tencent.tic.R.drawable.universal_loading_headimg);

                }
                // The payment type and title are shown only in modes 1 and 2; other modes hide
                // both, which also resets recycled rows.
                if (type == 1 || type == 2) {
                    holder.problemtype.setVisibility(View.VISIBLE);
                    holder.problemtype.setText(StringUtil.isNull(dtoModel.getPayType()));
                    holder.problemname.setVisibility(View.VISIBLE);
                    holder.problemname.setText(StringUtil.isNull(dtoModel.getEvaTitle()));

                } else {
                    holder.problemname.setVisibility(View.GONE);
                    holder.problemtype.setVisibility(View.GONE);
                }

                // 星级
                AppUtils.initRating(StringUtil.isNull0_0(dtoModel.getEvalCent()), holder.evaluatetype, holder.evaluatestars);
                // 评分时间
                holder.createtime.setText(DateConverterUtils.getStrDateByType0(dtoModel.getEvalCreateDate()));
                // 评分内容
                holder.problemcontent.setText(AppUtils.switchEvaStr(StringUtil.isNull(dtoModel.getEvalContent())));
                // 评论图片
                EvaulateUtils.initFirstImg((FragmentActivity) context, dtoModel, holder.evaluate_problemimg, holder.problemimg0, holder.problemimg1, holder.problemimg2);

                // The follow-up entries are rebuilt from scratch for every row.
                final List<EvaluateMoreInfoList> evaluateMoreInfoList = dtoModel
                        .getEvaluateMoreInfoList();

                // Clearing comes first because a recycled row still holds the reply views of the
                // row it last showed.
                holder.evaluateline.removeAllViews();
                if (evaluateMoreInfoList != null && evaluateMoreInfoList.size() > 0) {
                    for (final EvaluateMoreInfoList getMoreInfo : evaluateMoreInfoList) {

                        // IsTeacher "1" adds a teacher reply block and "0" adds a student
                        // follow-up block; any other value adds nothing.
                        if (getMoreInfo.getIsTeacher().equals("1")) {
                            View teachview = null;
                            if (MyApplication.IsPhone) {
                                teachview = View.inflate(
                                        context,
                                        R.layout.fragment_qh_td_listitem_evaluate_toaddteacher_s,
                                        null);
                            } else {
                                teachview = View.inflate(
                                        context,
                                        R.layout.fragment_qh_td_listitem_evaluate_toaddteacher,
                                        null);
                            }
                            //             老师头像
                            ImageView teacherimg = (ImageView) teachview
                                    .findViewById(R.id.td_item_evaluate_teacherimg);
                            //             老师答复
                            ExpandableTextView teacheranswer = (ExpandableTextView) teachview
                                    .findViewById(R.id.td_item_evaluate_teacheranswer);
                            //             老师名称
                            TextView teacherans = (TextView) teachview
                                    .findViewById(R.id.td_item_evaluate_teacheranswerss);
                            //             回复时间
                            TextView teachertime = (TextView) teachview
                                    .findViewById(R.id.td_item_evaluate_teachertime);
                            // The reply block takes the teacher's avatar and name from the
                            // evaluation row, and its content, images and time from this follow-up
                            // entry.
                            if (AppUtils.legalPicAddress(dtoModel.getTeacherHeadImage())) {
                                GlideUtils.load((FragmentActivity) context, "" + dtoModel.getTeacherHeadImage(), teacherimg, com.tencent.tic.R.drawable.universal_loading_headimg);
                            } else
                                teacherimg.setImageResource(com.tencent.tic.R.drawable.universal_loading_headimg);


//           老师姓名
                            teacherans.setText("["
                                    + StringUtil.getPointStr(dtoModel.getTeaName()) + "老师回复]");
//            老师回复
                            teacheranswer.setText(AppUtils.switchEvaStr(StringUtil.isNull(getMoreInfo.getContent())));
//                     追问回复中，老师答复中的追问图片
                            EvaulateUtils.initTeacher((FragmentActivity) context, getMoreInfo, teachview);
//            回复时间
                            teachertime.setText(DateConverterUtils.getStrDateByType0(getMoreInfo.getCreateDate()));
                            // Blocks are appended in list order, so replies appear in the order
                            // the response gave them.
                            holder.evaluateline.addView(teachview);

                            teacherimg.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // isClickItem is shared by every row, so while one teacher
                                    // lookup is in flight, taps on any other avatar are ignored.
                                    if (isClickItem) {
                                        System.out.println(">>>重复点击Item");
                                        return;
                                    }
                                    isClickItem = true;
                                    // In mode 1 the list already shows one teacher's evaluations,
                                    // so the tap does nothing and releases the guard.
                                    if (type == 1) {
                                        isClickItem = false;
                                        return;
                                    }
                                    System.out.println(">>>teacherimg click");
                                    // The account comes from the follow-up entry, not from the
                                    // TeacherAccountID field, which this local hides.
                                    final String TeacherAccountID = getMoreInfo.getAccountID();
                                    AppUtils.getTeaBasicInfo(TeacherAccountID, new AppUtils.OnTeaBasicInfoLis() {

                                        @Override
                                        public void getTeaInfo(TeacherBasicInfoDto tbInfoDto) {
                                            // Opens QHTeacherDetailActivity with the account ID
                                            // and the looked-up info in a Bundle, then releases
                                            // the guard.
                                            Bundle bundle = new Bundle();
                                            bundle.putString("TeacherAccountID", TeacherAccountID);
                                            bundle.putSerializable("GetTeacherBasicInformationInfoDto", tbInfoDto);
                                            ActivityUtils.goActivity((Activity) context, QHTeacherDetailActivity.class, bundle);
                                            isClickItem = false;
                                        }

                                        @Override
                                        public void onFail() {
                                            // Releasing the guard on failure lets the user tap
                                            // again.
                                            isClickItem = false;
                                        }
                                    });
                                }
                            });

                        } else if (getMoreInfo.getIsTeacher().equals("0")) {
                            // A student follow-up picks its layout by device the same way, but
                            // shows only the text, time and images, with no avatar and no click
                            // handling.
                            View studentview = null;
                            if (MyApplication.IsPhone) {
                                studentview = View

                                        .inflate(
                                                context,
                                                R.layout.fragment_qh_td_listitem_evaluate_toaddstudent_s,
                                                null);
                            } else {
                                studentview = View

                                        .inflate(
                                                context,
                                                R.layout.fragment_qh_td_listitem_evaluate_toaddstudent,
                                                null);
                            }

                            //                  学生追问
                            ExpandableTextView studentanswer = (ExpandableTextView) studentview
                                    .findViewById(R.id.td_item_evaluate_studentanswer);
                            //                 追问时间
                            TextView studenttime = (TextView) studentview
                                    .findViewById(R.id.td_item_evaluate_studenttime);
//            学生追问
                            studentanswer.setText(AppUtils.switchEvaStr(StringUtil.isNull(getMoreInfo
                                    .getContent())));
//            追问时间
                            studenttime.setText(DateConverterUtils.getStrDateByType0(getMoreInfo
                                    .getCreateDate()));
                            // 追问回复中，学生追问图片
                            EvaulateUtils.initStu((FragmentActivity) context, getMoreInfo, studentview);


                            holder.evaluateline.addView(studentview);

                        }
                    }
                }
                return view;
            }

            // Holds one row's child views, so recycled rows skip the findViewById lookups.
            class ViewHolder {
                ImageView studentimg; // 学生头像
                TextView studentname; // 学生姓名
                TextView problemtype; // 评价类型
                ExpandableTextView problemname; // 评价课程名称
                LinearLayout evaluate_problemimg; // 添加评价图片的布局
                ImageView problemimg0; // 评价图片
                ImageView problemimg1; // 评价图片
                ImageView problemimg2; // 评价图片
                TextView evaluatetype; // 评价类型-分数
                RatingBar evaluatestars; // 评价星星
                TextView createtime; // 评价时间
                ExpandableTextView problemcontent; // 评价内容
                LinearLayout evaluateline; // 老师回复和学生追问
            }

        });
    }

}
