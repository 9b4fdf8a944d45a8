/*
 * Fills the course introduction page from a ClassDetailDto passed in the arguments: the
 * description text, up to three cover images, and three rule texts fetched from the server.
 * onCreate reads the arguments and onCreateView inflates a phone or tablet layout. LazyLoad runs
 * refreshData once the view exists and the fragment is visible, and inherited flags limit this to
 * once per view. refreshData can also be called directly with a new model, and onActivityResult
 * hides the return-class view when a result carries JoinStatus.
 */
package com.melsatix.remotetutor.activity.onlinecourse.classdetail;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.miratra.util.GsonHelper;
import com.miratra.util.ListUtils;
import com.miratra.util.StringUtil;
import com.miratra.util.ToastUtil;
import com.melsatix.remotetutor.activity.BaseFragment;
import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutor.activity.bean.ClassDetailDto;
import com.melsatix.remotetutor.activity.bean.GetSysRulesInfoDto;
import com.melsatix.remotetutor.activity.utils.NetUrls;
import com.melsatix.remotetutor.activity.utils.VolleyClient;
import com.melsatix.remotetutorapp.R;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.utils.GlideUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课程简介
 */
public class ClassCourseDetailFragment extends BaseFragment {

    private TextView class_description;
    /**
     * Root view from onCreateView. Every lookup below goes through it, so none of them can run
     * before the view is inflated.
     */
    private View view;
    private ClassDetailDto classModel;

    /**
     * Collects cover paths across calls. initImg appends without clearing, so each refresh adds
     * the current list again.
     */
    private ArrayList<String> images = new ArrayList<String>();


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read here, before onCreateView, so classModel is set when the first
        // LazyLoad runs.
        initBundle();

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (MyApplication.IsPhone) {
            view = inflater.inflate(R.layout.fragment_course_detail_s, null);
        } else {
            view = inflater.inflate(R.layout.fragment_course_detail, null);
        }
        // The flags are reset before LazyLoad so that a recreated view loads again even if an
        // earlier view had already loaded.
        isPrepared = true;
        isHasLoad = false;
        LazyLoad();
        return view;
    }

    @Override
    protected void LazyLoad() {

        // Skips while the view is missing, while the fragment is not visible, or when this view
        // was already filled.
        if (!isPrepared || !isVisible || isHasLoad) {
            return;
        }
        refreshData(classModel);

        isHasLoad = true;

    }

    /**
     * Stores the model and fills the local views before the network request, so the description
     * and images appear without waiting for the rules.
     */
    public void refreshData(ClassDetailDto classModel) {
        this.classModel = classModel;

        initWebView();
        initRule();

    }

    private void initBundle() {
        Bundle bundle = getArguments();
        // Expects a Serializable ClassDetailDto under the key "ClassDetailDto". A missing entry
        // leaves classModel null.
        classModel = (ClassDetailDto) bundle.getSerializable("ClassDetailDto");
    }

    /**
     * 课程规则
     */
    private void initRule() {
        JSONObject params = new JSONObject();
        // Sends an empty JSON body with the token. Nothing from classModel is sent, so the request
        // does not depend on the course.
        VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.CommonGetSysRules, params, new VolleyClient.IProcessHttpResult() {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    // getInt and getString throw JSONException when Code or Message is absent.
                    // That lands in the catch below and shows nothing. The Message value itself is
                    // not used.
                    int Code = response.getInt("Code");
                    response.getString("Message");
                    JSONArray array = response.optJSONArray("GetSysRulesInfoDto");
                    // Code 1 with a non-empty array shows the first rule set and ignores the rest.
                    // Code 1 with no array or an empty one shows nothing. Any other code shows a
                    // toast.
                    if (Code == 1) {
                        if (array != null && array.length() > 0) {
                            JSONObject obj = array.getJSONObject(0);
                            GetSysRulesInfoDto info = GsonHelper.fromJson(obj.toString(), GetSysRulesInfoDto.class);
                            showRule(info);
                        }

                    } else {
                        ToastUtil.showToast("网络错误");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Failures are ignored, and the rule texts stay as inflated.
            @Override
            public void onFailure(String error) {

            }
        });
    }

    /**
     * Any result whose data holds a JoinStatus extra hides the return-class view, whatever its
     * value or request code. Null data is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            if (data.hasExtra("JoinStatus")) {
                view.findViewById(R.id.cordet_class_returnClass).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Each of the three rule texts is passed through StringUtil.lineFeed before it is shown.
     */
    private void showRule(GetSysRulesInfoDto info) {
        TextView cordet_class_TransferRule = (TextView) view.findViewById(R.id.cordet_class_TransferRule);/*课程转让规则*/
        TextView cordet_class_QuitRule = (TextView) view.findViewById(R.id.cordet_class_QuitRule);/*退出班级规则*/
        TextView cordet_class_TeachingRule = (TextView) view.findViewById(R.id.cordet_class_TeachingRule);/*教学规则*/

        cordet_class_TransferRule.setText(StringUtil.lineFeed(info.getTransferRule()));
        cordet_class_QuitRule.setText(StringUtil.lineFeed(info.getQuitRule()));
        cordet_class_TeachingRule.setText(StringUtil.lineFeed(info.getTeachingRule()));
    }


    /**
     * Loads the cover images first, then puts the course description, passed through
     * StringUtil.isNull1, into its TextView.
     */
    private void initWebView() {
        class_description = (TextView) view.findViewById(R.id.cordet_class_description);/*课程描述*/
        initImg();
        class_description.setText(StringUtil.isNull1(classModel.getDescribe()));

    }

    private void initImg() {
        ImageView cordet_class_imageView0 = (ImageView) view.findViewById(R.id.cordet_class_imageView0);/*课程缩略图*/
        ImageView cordet_class_imageView1 = (ImageView) view.findViewById(R.id.cordet_class_imageView1);/*课程缩略图*/
        ImageView cordet_class_imageView2 = (ImageView) view.findViewById(R.id.cordet_class_imageView2);/*课程缩略图*/

        // Splits the cover path string with ListUtils.strToList. The switch below reads only this
        // call's list, not images.
        List<String> picList = ListUtils.strToList(classModel.getCoverPath(), "");
        images.addAll(picList);

        // Image views are shown for as many covers as there are, up to three, in order. Longer
        // lists show their first three covers.
        switch (Math.min(picList.size(), 3)) {
            case 0:
                cordet_class_imageView0.setVisibility(View.GONE);
                cordet_class_imageView1.setVisibility(View.GONE);
                cordet_class_imageView2.setVisibility(View.GONE);
                break;
            case 1:
                cordet_class_imageView0.setVisibility(View.VISIBLE);
                cordet_class_imageView1.setVisibility(View.GONE);
                cordet_class_imageView2.setVisibility(View.GONE);
                // Every load in this switch passes the same default drawable.
                GlideUtils.load(getContext(), picList.get(0), cordet_class_imageView0, com.miratra.R.drawable.teadet_introduction_defaultimg3);
                break;
            case 2:
                cordet_class_imageView0.setVisibility(View.VISIBLE);
                cordet_class_imageView1.setVisibility(View.VISIBLE);
                cordet_class_imageView2.setVisibility(View.GONE);
                GlideUtils.load(getContext(), picList.get(0), cordet_class_imageView0, com.miratra.R.drawable.teadet_introduction_defaultimg3);
                GlideUtils.load(getContext(), picList.get(1), cordet_class_imageView1, com.miratra.R.drawable.teadet_introduction_defaultimg3);
                break;
            case 3:
                cordet_class_imageView0.setVisibility(View.VISIBLE);
                cordet_class_imageView1.setVisibility(View.VISIBLE);
                cordet_class_imageView2.setVisibility(View.VISIBLE);
                GlideUtils.load(getContext(), picList.get(0), cordet_class_imageView0, com.miratra.R.drawable.teadet_introduction_defaultimg3);
                GlideUtils.load(getContext(), picList.get(1), cordet_class_imageView1, com.miratra.R.drawable.teadet_introduction_defaultimg3);
                GlideUtils.load(getContext(), picList.get(2), cordet_class_imageView2, com.miratra.R.drawable.teadet_introduction_defaultimg3);
                break;
            // Not reached, since the switch value is capped at 3 and a list size is never
            // negative.
            default:
                break;
        }

    }

}
