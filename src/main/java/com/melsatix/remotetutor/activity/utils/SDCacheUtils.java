/*
 * Refreshes two cached lists through FiltNetUtils in strict sequence. The grade load runs first,
 * and only its success starts the district load. The caller's listener gets redirectTo once both
 * have succeeded, and error if either fails.
 */
package com.melsatix.remotetutor.activity.utils;

import com.miratra.widget.timepicker.lib.ChildItem;
import com.melsatix.remotetutor.activity.utils.inter.CommonResultLister;

import java.util.List;

/**
 * 功能：更新本地缓存工具类
 */

public class SDCacheUtils {

    /**
     * 功能：依次更新年级与地区缓存
     */
    public void uploadCache(final SdCacheListenter listenter) {

        System.out.println(">>>uploadCache gengxinhuancun");
        final FiltNetUtils instance = FiltNetUtils.getInstance();
        final CommonResultLister gradeLister = new CommonResultLister() {
            @Override
            public void commonResult(List<ChildItem> commondata) {
                CommonResultLister districtLister = new CommonResultLister() {
                    @Override
                    public void commonResult(List<ChildItem> commondata) {
                        listenter.redirectTo();
                    }

                    @Override
                    public void commonError() {
                        listenter.error();
                    }
                };
                // Started from inside the grade callback so the district load never overlaps the
                // grade load; neither loaded list is passed on to the caller.
                instance.initDistrict(districtLister, true);
            }

            @Override
            public void commonError() {
                listenter.error();
            }
        };
        instance.initGrade(gradeLister, true);
    }

    public interface SdCacheListenter {
        void redirectTo();

        void error();
    }
}
