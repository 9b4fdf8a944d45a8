/*
 * Keeps a subclass's teacher list in step with teachers going online and offline. A push event is
 * matched to a list entry by account ID, that entry's online status is overwritten, and the
 * subclass redraws. The subscribe methods post the current user's account ID, an action code and a
 * comma-joined list of teacher account IDs to the subscription server. Action "1" subscribes and
 * "-1" unsubscribes. Subclasses supply the list and the redraw through the two abstract methods.
 */
package com.melsatix.remotetutorapp.base.fragment;

import android.text.TextUtils;

import com.welvelix.push.XmppStatusTeaF;
import com.melsatix.remotetutor.activity.bean.TeacherModel;
import com.melsatix.remotetutor.activity.utils.KeysPref;
import com.melsatix.remotetutor.activity.utils.NetUrls;
import com.melsatix.remotetutor.activity.utils.PreferencesUtils;
import com.melsatix.remotetutor.activity.utils.net.ApiService;
import com.melsatix.remotetutor.activity.utils.net.SubscribeTeaBean;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public abstract class BaseTeaStatusFragment extends com.melsatix.remotetutor.activity.BaseFragment {


    //当老师上下线时，更新相应的状态
    public void refreshXmppStatusTeaF(XmppStatusTeaF xmppStatusTeaF){
        // No match gives -1, so events for teachers that are not in the list are ignored.
        int idx = hasXmppStatusTeaF(xmppStatusTeaF);
        if(idx!=-1){
            try {
                TeacherModel teaM = getTeacherModelList().get(idx);
                // The model is changed in place, so notifyTeaDataSetChanged only has to redraw
                // from the same list.
                teaM.setOnlineStatus(xmppStatusTeaF.getStatus());

                notifyTeaDataSetChanged();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    // 返回列表中账号匹配的老师的位置，没有则返回 -1
    private int hasXmppStatusTeaF(XmppStatusTeaF xmppStatusTeaF) {
        int idx = -1;
        try {
            int size = 0;
            List<TeacherModel> teaModels = getTeacherModelList();
            if(teaModels!=null&&teaModels.size()>0){
                size =teaModels.size();
                // The loop does not stop at the first hit, so if two entries share an account ID
                // the later index wins. Entries with an empty account ID never match.
                for (int i=0;i<size;i++){
                    TeacherModel teaM = teaModels.get(i);
                    if(!TextUtils.isEmpty(teaM.getAccountID())
                            &&teaM.getAccountID().equals(xmppStatusTeaF.getAccountid())){
                        idx = i;
                    }
                }
            }

        }catch (Exception e){
            // An exception leaves idx at -1, or at the last match found before it was thrown.
            e.printStackTrace();
        }
        return idx;
    }

    /**
     * Joins account IDs with commas and no trailing comma: for IDs a, b, c the result is "a,b,c".
     * A null argument falls back to getTeacherModelList, and a null or empty list gives the empty
     * string.
     */
    private String getPointStrList(List<TeacherModel> teaModels) {
        String accountids = "";
        try {
            if(teaModels==null){
                teaModels =getTeacherModelList();
            }
            if(teaModels!=null&&teaModels.size()>0){
                for (int i = 0; i<teaModels.size(); i++){
                    TeacherModel teaM = teaModels.get(i);
                    if(i==teaModels.size()-1){
                        accountids+=teaM.getAccountID();
                    }else {
                        accountids+=teaM.getAccountID()+",";
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return accountids;
    }

    protected void subscribeTeaList(List<TeacherModel> teaModels) {
        // A new Retrofit client is built on each call. The scalars converter comes first, so the
        // String response is read as plain text, while the bean body falls through to Gson.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(NetUrls.SubHOST)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        ApiService apiService = retrofit.create(ApiService.class);
        SubscribeTeaBean bean = new SubscribeTeaBean();
        bean.setAccountid(PreferencesUtils.getString(KeysPref.AccountID));
        bean.setAction("1");
        bean.setSubscribeaccountids(getPointStrList(teaModels));
        Call<String> call = apiService.subscribeTea(bean);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // The response is only printed; nothing retries or reports the outcome to the
                // caller.
                System.out.println(">>>subscribeTeaList onResponse:" + response.body());
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                System.out.println(">>>subscribeTeaList onFailure:" + t.getMessage());
            }
        });
    }

    public void unsubscribeTeaListTrue() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(NetUrls.SubHOST)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        ApiService apiService = retrofit.create(ApiService.class);
        SubscribeTeaBean bean = new SubscribeTeaBean();
        bean.setAccountid(PreferencesUtils.getString(KeysPref.AccountID));
        // Unsubscribes every teacher in the current list. Only after the server answers does it
        // subscribe the current list again with action "1".
        bean.setAction("-1");
        bean.setSubscribeaccountids(getPointStrList(null));
        Call<String> call = apiService.subscribeTea(bean);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                System.out.println(">>>unsubscribeTeaList onResponse:" + response.body());
                subscribeTeaList(null);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                System.out.println(">>>unsubscribeTeaList onFailure:" + t.getMessage());
            }
        });
    }

    protected void unsubscribeTeaList(){
        subscribeTeaList(null);
    }

    protected void unsubscribeTeaListAdd(List<TeacherModel> teaModels) {
        subscribeTeaList(teaModels);
    }

    protected abstract List<TeacherModel> getTeacherModelList();//获得老师模型列表

    protected abstract void notifyTeaDataSetChanged();//更新UI
}
