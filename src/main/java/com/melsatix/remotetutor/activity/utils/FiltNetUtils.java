/*
 * Supplies pick-list data (stages with grades, subjects, ranking query items, schools, and
 * provinces with cities and districts) as ChildItem trees, and knowledge-point trees as flat
 * LeafDao lists, handing each result to a caller callback. Data comes from bundled assets
 * (stages.json, citys.json), from cached copies (subjects in preferences, ranking items in
 * querys.json under the perpetual cache dir) or from VolleyClient requests routed through getData,
 * whose type code picks the parser and the cache to refresh. Knowledge parsing fills the shared
 * allList and onlyFirstList fields through getKnowledgeInfoList and the recursive ischild before
 * the callback reads them. The get*List helpers turn the address tree into name lists for pickers.
 */
package com.melsatix.remotetutor.activity.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Handler;
import android.text.TextUtils;

import com.miratra.util.GsonHelper;
import com.miratra.util.cache.Area;
import com.miratra.util.cache.City;
import com.miratra.util.cache.CityUtil;
import com.miratra.util.cache.Province;
import com.miratra.widget.timepicker.lib.ChildItem;
import com.miratra.widget.timepicker.treeleaf.LeafDao;
import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutor.activity.bean.ComprehensiverRankingModel;
import com.melsatix.remotetutor.activity.bean.GetCourseInfoDto;
import com.melsatix.remotetutor.activity.bean.GradeModel;
import com.melsatix.remotetutor.activity.bean.SchoolInfoModel;
import com.melsatix.remotetutor.activity.bean.SchoolModel;
import com.melsatix.remotetutor.activity.utils.inter.CommonResultLister;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能: 封装接口，返回从接口获取的数据，返回listChildItem给调用者
 */
public class FiltNetUtils {
    private static FiltNetUtils instance;

    /**
     * Creates the single instance on the first call and returns that same instance afterwards.
     */
    public static FiltNetUtils getInstance() {
        if (instance == null) {
            instance = new FiltNetUtils();
        }
        return instance;
    }

    /**
     * Lines are joined without separators, which JSON parsing tolerates; an IOException is printed
     * and whatever was read so far is returned, possibly "", which makes the JSONObject
     * constructors in initGrade and initDistrict throw and end in commonError.
     */
    public String getJson(String fileName, Context context) {
        //将json数据变成字符串
        StringBuilder stringBuilder = new StringBuilder();
        //获取assets资源管理器
        AssetManager assetManager = context.getAssets();
        //通过管理器打开文件并读取
        try (BufferedReader bf = new BufferedReader(new InputStreamReader(
                assetManager.open(fileName)))) {
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

    /**
     * Receives the parsed knowledge tree: allList holds every node in depth-first order and
     * onlyFirstList only the top-level chapters.
     */
    public interface CommonLeafDaoResultLister {
        public void commonLeafDaoResult(List<LeafDao> allList, List<LeafDao> onlyFirstList);

        public void commonLeafDaoResultFail(String message);

    }

    /***
     * 初始化年级，，从本地获取
     *
     */
    public void initGrade(final CommonResultLister resultLister, final boolean getFromNet) {
        // Parsing runs on a new thread, and resultLister is called from that thread rather than
        // from the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject(getJson("stages.json", MyApplication.getInstance()));
                    // A Code other than 1 yields an empty list through commonResult rather than a
                    // commonError call.
                    resultLister.commonResult(getGradeChildList(jsonObject));
                } catch (Exception e) {
                    e.printStackTrace();
                    resultLister.commonError();
                }
            }
        }).start();
    }

    public void initSubject(final CommonResultLister resultLister, String stageID) {
        // The cached response belongs to the stage stored in MyApplication.StageID, and a cache
        // hit is used only when stageID matches it.
        final String mSubjectsCache = PreferencesUtils.getString(KeysPref.SubjectsCache);
        if (TextUtils.isEmpty(mSubjectsCache)) {
            // Records the requested stage and clears the cache before fetching; getData case 2
            // stores the new response once it arrives.
            MyApplication.StageID = stageID;
            PreferencesUtils.putString(KeysPref.SubjectsCache, "");
            JSONObject params = new JSONObject();
            getData(NetUrls.CommonGetSubject, params, 2, resultLister);
        } else {

            if (MyApplication.StageID.equals(stageID)) {//当前阶段
                //获取缓存数据
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The cached string is parsed off the main thread, then the result is
                        // posted to the main looper 300 ms later.
                        final List<ChildItem> childItemList = getSubjectData(mSubjectsCache);
                        new Handler(MyApplication.getInstance().getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                resultLister.commonResult(childItemList);
                            }
                        }, 300);
                    }
                }).start();
            } else {//切换阶段
                // A different stage invalidates the cache the same way an empty cache does.
                MyApplication.StageID = stageID;
                PreferencesUtils.putString(KeysPref.SubjectsCache, "");
                JSONObject params = new JSONObject();
                getData(NetUrls.CommonGetSubject, params, 2, resultLister);
            }
        }
    }

    /***
     * 初始化综合排名
     */
    public void initComprehensiverRanking(final CommonResultLister resultLister, final boolean getFromNet) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Everything here runs on a new thread, so both the network call and the cache
                // read start off the main thread.
                if (getFromNet) {
                    JSONObject params = new JSONObject();
                    getData(NetUrls.CommonGetQueryItem, params, 3, resultLister);
                } else {
                    String path = FileUtil.getDiskCacheDir() + "/querys.json";
                    File f = new File(path);
                    // A missing or empty querys.json falls back to the network, and getData case 3
                    // then rewrites the file from the response.
                    if (!f.exists() || f.length() == 0) {
                        JSONObject params = new JSONObject();
                        getData(NetUrls.CommonGetQueryItem, params, 3, resultLister);
                    } else {
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(FileUtil.getStringFromFile(path));
                            // A cache file that is not valid JSON ends in commonError, while valid
                            // JSON with a Code other than 1 gives an empty list.
                            resultLister.commonResult(getComprehensiverRankingChildList(jsonObject));
                        } catch (JSONException e) {
                            e.printStackTrace();
                            resultLister.commonError();
                        } catch (Exception e) {
                            e.printStackTrace();
                            resultLister.commonError();
                        }
                    }
                }
            }
        }).start();
    }

    /***
     * 获取学校
     *
     * @param resultLister
     */
    public void initSchool(String CityID, String DistrictID, CommonResultLister resultLister) {
        JSONObject params = new JSONObject();
        try {
            params.put("CityID", CityID);
            params.put("DistrictID", DistrictID);
            // StageID is sent as an empty string, so the schools are selected by CityID and
            // DistrictID.
            params.put("StageID", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        getData(NetUrls.CommonGetSchool, params, 1, resultLister);
    }

    /***
     * 获取地址
     *
     * @param resultLister
     */
    public void initDistrict(CommonResultLister resultLister) {
        // Same as calling the two-argument form with getFromNet false.
        initDistrict(resultLister, false);
    }

    /***
     * 获取地址
     *
     * @param resultLister
     */
    public void initDistrict(final CommonResultLister resultLister, final boolean getFromNet) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Unlike schools and subjects, the address tree comes from the bundled
                    // citys.json asset.
                    JSONObject jsonObject = new JSONObject(getJson("citys.json", MyApplication.getInstance()));
                    resultLister.commonResult(getAddressChildList(jsonObject));
                } catch (Exception e) {
                    e.printStackTrace();
                    resultLister.commonError();
                }
            }
        }).start();
    }

    /***
     * 获取科目下的所有知识点结构或单层结构
     *
     * @param SubjectID 科目
     * @param resultLister
     */
    public void initKnowledgeAllNodes(String StageID, String SchoolYearID, String SubjectID, final CommonLeafDaoResultLister resultLister) {
        JSONObject params = new JSONObject();
        try {
            params.put("StageID", StageID);
            // The subject is sent under the key CourseInfoID, and this request goes through
            // sendHttpRequestWithToken, unlike getData.
            params.put("CourseInfoID", SubjectID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.CommonGetKnowledgeAllNodes,
                params, new VolleyClient.IProcessHttpResult() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        // Fills the allList and onlyFirstList fields, which are then passed on as
                        // they stand; a Code other than 1 or a JSON error gives two empty lists.
                        getKnowledgeInfoList(response);
                        resultLister.commonLeafDaoResult(allList, onlyFirstList);
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        resultLister.commonLeafDaoResultFail(errorMsg);
                    }
                });
    }

    /***
     * 联网获取
     *
     * @param urltype
     * @param params
     * @param type    不同数据解析
     * @param resultLister
     */
    private void getData(String urltype, final JSONObject params, final int type, final CommonResultLister resultLister) {
        // Requests go out without a token, and the reply is parsed by type: 1 schools, 2 subjects,
        // 3 ranking items.
        VolleyClient.getInstance().sendHttpRequestNoToken(urltype, params, new VolleyClient.IProcessHttpResult
                () {
            @Override
            public void onSuccess(JSONObject response) {

                switch (type) {
                    case 1:
                        resultLister.commonResult(getSchoolChildList(response));
                        break;
                    case 2:
                        // The subject reply is parsed from its string form because getSubjectData
                        // also reads the cached string; the raw reply is cached whatever its Code.
                        resultLister.commonResult(getSubjectData(response.toString()));
                        PreferencesUtils.putString(KeysPref.SubjectsCache, response.toString());
                        break;
                    case 3:
                        resultLister.commonResult(getComprehensiverRankingChildList(response));
                        // Saves the reply so that later initComprehensiverRanking calls with
                        // getFromNet false can skip the network.
                        FileUtil.writeJsonToFile(FileUtil.getDiskCacheDir(), response.toString(), "querys.json");
                        break;
                    // Any other type calls neither commonResult nor commonError.
                    default:
                        break;
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                resultLister.commonError();

            }
        });
    }

    /**
     * Shared between getKnowledgeInfoList and ischild while a tree is parsed; both lists are
     * replaced at the start of each parse.
     */
    private List<LeafDao> allList = new ArrayList<>();
    private List<LeafDao> onlyFirstList = new ArrayList<>();

    /***
     * 解析知识点树
     *
     * @param response
     */
    private void getKnowledgeInfoList(JSONObject response) {

        // New lists are created rather than cleared, so lists handed to an earlier callback keep
        // their contents.
        allList = new ArrayList<>();
        onlyFirstList = new ArrayList<>();

        try {
            int code = response.getInt("Code");
            String message = response.getString("Message");
            // Only Code 1 is parsed; otherwise both lists stay empty.
            if (code == 1) {
                JSONArray KnowledgeInfoArr = response.getJSONArray("KnowledgeInfoDto");
                for (int i = 0; i < KnowledgeInfoArr.length(); i++) {//获取章

                    JSONObject jsObj = KnowledgeInfoArr.optJSONObject(i);
                    JSONArray ChildInfoDtosArr = jsObj.optJSONArray("ChildInfoDtos");
                    // Top-level nodes get level 0 and parent -1, and the last constructor flag
                    // marks whether the node has children.
                    if (ChildInfoDtosArr == null || ChildInfoDtosArr.length() <= 0) {
                        //不是父级
                        LeafDao add = new LeafDao(jsObj.optString("Name"), 0,
                                Integer.parseInt(jsObj.optString("KnowledgePointID")), -1, false);
                        allList.add(add);
                        onlyFirstList.add(add);
                    } else {
                        //是父级
                        LeafDao add = new LeafDao(jsObj.optString("Name"), 0,
                                Integer.parseInt(jsObj.optString("KnowledgePointID")), -1, true);
                        allList.add(add);
                        onlyFirstList.add(add);

                        // Children follow their parent immediately, giving a pre-order list:
                        // chapter A (id 1) with child B (id 2) holding C (id 3) yields allList
                        // A(level 0, parent -1), B(level 1, parent 1), C(level 2, parent 2), and
                        // onlyFirstList holds A alone.
                        ischild(jsObj, 1);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends each child of jObjfather at the given depth, taking the parent id from the child's
     * own ParentID field, and recurses one level deeper for children that have their own
     * ChildInfoDtos.
     */
    private void ischild(JSONObject jObjfather, int level) {
        JSONArray ChildInfoDtosArr = jObjfather.optJSONArray("ChildInfoDtos");
        if (ChildInfoDtosArr == null || ChildInfoDtosArr.length() <= 0)
            return;
        for (int i = 0; i < ChildInfoDtosArr.length(); i++) {
            JSONObject jsObj = ChildInfoDtosArr.optJSONObject(i);
            // Like the opt call above, optJSONArray gives null when a child has no ChildInfoDtos
            // key, and that child is then added as a leaf.
            JSONArray ChildInfoDtos = jsObj.optJSONArray("ChildInfoDtos");
            if (ChildInfoDtos == null || ChildInfoDtos.length() <= 0) {
                LeafDao add = new LeafDao(jsObj.optString("Name"), level,
                        Integer.parseInt(jsObj.optString("KnowledgePointID")),
                        Integer.parseInt(jsObj.optString("ParentID")), false);
                allList.add(add);
            } else {
                //有子节点
                LeafDao add = new LeafDao(jsObj.optString("Name"), level,
                        Integer.parseInt(jsObj.optString("KnowledgePointID")),
                        Integer.parseInt(jsObj.optString("ParentID")), true);
                allList.add(add);
                // Recursing before the next sibling keeps descendants directly after their
                // ancestor in allList.
                ischild(jsObj, level + 1);
            }
        }
    }


    /***
     * //获取综合排名
     *
     * @param response
     * @return
     */
    private List<ChildItem> getComprehensiverRankingChildList(JSONObject response) {
        List<ChildItem> childItemList = new ArrayList<>();
        try {
            int code = response.getInt("Code");
            String message = response.getString("Message");
            // Maps each query item to a ChildItem with QueryItemID as id and QueryItemName as
            // name; a missing Code or GetQueryItemInfoDto is caught and gives an empty list.
            if (code == 1) {
                JSONArray areaArr = response.getJSONArray("GetQueryItemInfoDto");
                List<ComprehensiverRankingModel> gradeModels = GsonHelper.fromJsonList(
                        areaArr.toString(), ComprehensiverRankingModel.class);
                for (ComprehensiverRankingModel model : gradeModels) {
                    ChildItem areaChildItem = new ChildItem();
                    areaChildItem.setId(model.getQueryItemID());
                    areaChildItem.setName(model.getQueryItemName());
                    childItemList.add(areaChildItem);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return childItemList;
    }

    /***
     * 获取学校列表
     *
     * @param response
     * @return
     */
    private List<ChildItem> getSchoolChildList(JSONObject response) {
        List<ChildItem> childItemList = new ArrayList<>();
        try {
            int code = response.getInt("Code");
            String message = response.getString("Message");
            // Maps each school's SchoolID and Name; a Code other than 1 or a JSON error gives an
            // empty list.
            if (code == 1) {
                JSONArray areaArr = response.getJSONArray("SysSchoolInfoDto");
                List<SchoolInfoModel> gradeModels = GsonHelper.fromJsonList(
                        areaArr.toString(), SchoolInfoModel.class);
                for (SchoolInfoModel model : gradeModels) {
                    ChildItem areaChildItem = new ChildItem();
                    areaChildItem.setId(model.getSchoolID());
                    areaChildItem.setName(model.getName());
                    childItemList.add(areaChildItem);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return childItemList;
    }

    /***
     * 获取科目数据
     *
     * @param input
     * @return
     */
    private List<ChildItem> getSubjectData(String input) {
        List<ChildItem> childItemList = new ArrayList<>();
        try {
            // Takes a string so it can parse both a live reply and the preferences cache; a string
            // that is not valid JSON gives an empty list.
            JSONObject response = new JSONObject(input);
            int code = response.getInt("Code");
            String message = response.getString("Message");
            if (code == 1) {
                JSONArray areaArr = response.getJSONArray("GetCourseInfoDto");
                List<GetCourseInfoDto> gradeModels = GsonHelper.fromJsonList(
                        areaArr.toString(), GetCourseInfoDto.class);
                for (int i = 0; i < gradeModels.size(); i++) {
                    ChildItem areaChildItem = new ChildItem();
                    areaChildItem.setId(gradeModels.get(i).getCourseInfoID());
                    areaChildItem.setName(gradeModels.get(i).getName());
                    childItemList.add(areaChildItem);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return childItemList;
    }

    /***
     * options 显示格式转换
     *
     * @param response
     * @return
     */
    private List<ChildItem> getGradeChildList(JSONObject response) {
        List<SchoolModel> gradeModels = new ArrayList<>();
        try {
            int code = response.getInt("Code");
            String message = response.getString("Message");
            // Builds a two-level tree in which each stage from GetStageInfoDto carries its grades
            // from GetGradeInfoDto.
            if (code == 1) {
                JSONArray areaArr = response.getJSONArray("GetStageInfoDto");
                for (int i = 0; i < areaArr.length(); i++) {
                    JSONObject stageInfoDto = areaArr.getJSONObject(i);
                    SchoolModel areaChildItem = GsonHelper.fromJson(stageInfoDto.toString(), SchoolModel.class);
                    // A stage without GetGradeInfoDto throws a JSONException that ends parsing,
                    // but the stages already added are still converted below.
                    List<GradeModel> schoolModels = GsonHelper.fromJsonList(
                            stageInfoDto.getJSONArray("GetGradeInfoDto").toString(), GradeModel.class);
                    areaChildItem.setDataList(schoolModels);
                    gradeModels.add(areaChildItem);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        List<ChildItem> areaChildItemList = new ArrayList<>();
        for (SchoolModel model : gradeModels) {
            ChildItem areaChildItem = new ChildItem();
            areaChildItem.setName(model.getName());
            areaChildItem.setId(model.getStageID());
            // A stage with no grade list gets no child list at all, rather than an empty one.
            if (model.getDataList() != null) {
                List<ChildItem> childList = new ArrayList<>();
                for (GradeModel gradeModel : model.getDataList()) {
                    ChildItem areaChildItem1 = new ChildItem();
                    areaChildItem1.setName(gradeModel.getName());
                    areaChildItem1.setId(gradeModel.getGradeID());
                    childList.add(areaChildItem1);
                }
                areaChildItem.setChildList(childList);
            }
            areaChildItemList.add(areaChildItem);
        }
        return areaChildItemList;
    }

    /***
     * 省进行显示
     *
     * @param addressChildList
     * @return
     */
    public ArrayList<String> getProvinceList(List<ChildItem> addressChildList) {
        ArrayList<String> provinceList = new ArrayList<>();
        // A null list gives an empty result, and names keep the order of addressChildList.
        if (addressChildList == null) {
            return provinceList;
        }
        for (ChildItem item : addressChildList) {
            provinceList.add(item.getName());
        }
        return provinceList;
    }

    /***
     * 市进行显示
     *
     * @param addressChildList
     * @param provincePosition
     * @return
     */
    public ArrayList<String> getCityList(List<ChildItem> addressChildList,
                                         int provincePosition) {
        ArrayList<String> cityList = new ArrayList<>();
        if (addressChildList == null) {
            return cityList;
        }
        // provincePosition must be a valid index into addressChildList, or get throws
        // IndexOutOfBoundsException.
        ChildItem cityChildItem = addressChildList.get(provincePosition);
        List<ChildItem> cityChildList = cityChildItem.getChildList();
        // Provinces without cities have no child list set by getAddressChildList, and this check
        // turns that into an empty result.
        if (cityChildList != null && cityChildList.size() > 0) {
            for (ChildItem item : cityChildList) {
                cityList.add(item.getName());
            }
        }
        return cityList;
    }

    /***
     * 区域进行显示
     *
     * @param addressChildList
     * @param provincePosition
     * @param cityPosition
     * @return
     */
    public ArrayList<String> getDistrictList(
            List<ChildItem> addressChildList, int provincePosition,
            int cityPosition) {
        ArrayList<String> districtList = new ArrayList<>();
        if (addressChildList == null) {
            return districtList;
        }
        ChildItem cityChild = addressChildList.get(provincePosition);
        List<ChildItem> districtChildlList = cityChild.getChildList();
        if (districtChildlList != null && districtChildlList.size() > 0) {
            // cityPosition is only used when the province has cities, and it must then be a valid
            // index among them.
            ChildItem districtChild = districtChildlList.get(cityPosition);
            List<ChildItem> districtList2 = districtChild.getChildList();
            if (districtList2 != null && districtList2.size() > 0) {
                for (ChildItem item : districtList2) {
                    districtList.add(item.getName());
                }
            }
        }
        return districtList;
    }

    /***
     * 获取省市区
     *
     * @param jsonObject
     */
    public List<ChildItem> getAddressChildList(JSONObject jsonObject) {
        // Provinces come from CityUtil.getProvinces on the given JSON; each becomes a ChildItem
        // with its code as id, holding its cities, which in turn hold their districts.
        CityUtil cityinit = CityUtil.getInstance(MyApplication.getInstance());
        List<Province> provincesList = cityinit
                .getProvinces(jsonObject);
        List<ChildItem> areaChildItemList = new ArrayList<>();
        for (Province province : provincesList) {
            ChildItem areaChildItem = new ChildItem();
            areaChildItem.setName(province.getName());
            areaChildItem.setId(province.getCode());
            List<City> cityList = province.getCityList();
            // Empty city or district lists leave the child list unset, which getCityList and
            // getDistrictList check for.
            if (cityList != null && cityList.size() > 0) {
                List<ChildItem> cityChildList = new ArrayList<>();
                for (City city : cityList) {
                    ChildItem areaChildItem1 = new ChildItem();
                    areaChildItem1.setName(city.getName());
                    areaChildItem1.setId(city.getCode());
                    List<Area> areaList = city.getAreaList();
                    if (areaList != null && areaList.size() > 0) {
                        List<ChildItem> areaChildList = new ArrayList<>();
                        for (Area area : areaList) {
                            ChildItem areaChild = new ChildItem();
                            areaChild.setName(area.getName());
                            areaChild.setId(area.getCode());
                            areaChildList.add(areaChild);
                        }
                        areaChildItem1.setChildList(areaChildList);
                    }
                    cityChildList.add(areaChildItem1);
                }
                areaChildItem.setChildList(cityChildList);
            }
            areaChildItemList.add(areaChildItem);
        }
        return areaChildItemList;
    }

    /***
     * 生成1到30班的班级名称
     */
    public ArrayList<String> getClsNameList() {
        ArrayList<String> clsList = new ArrayList<>();
        // Produces 30 names, "1班" to "30班", numbering each from i + 1.
        for (int i = 0; i < 30; i++) {
            clsList.add((i + 1) + "班");
        }
        return clsList;
    }
}
