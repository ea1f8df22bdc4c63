/*
 * Builds the sectioned style list that the screen observes through styleLiveData. loadStyles
 * fetches the server styles with signed parameters and parses the JSON into styleList. refreshList
 * then rebuilds multiList as three header-and-section pairs in a fixed order: selected, custom,
 * recommended. Headers have item type 0 and carry a title, while sections have item type 1 and
 * hold a list of StyleBean, with parent item type 0 for selected and custom and 2 for recommended.
 * What counts as selected or unlocked comes from the preferences "anim_type", "anim_url",
 * "anim_id" and "anim_ids", and from CustomVideo rows read with LitePal.
 */
package com.dalroria.chargingshow.mvvm.play;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dalroria.chargingshow.bean.CustomVideo;
import com.dalroria.chargingshow.bean.StyleBean;
import com.dalroria.chargingshow.bean.StyleMultiBean;
import com.dalroria.chargingshow.charge.SignParams;
import com.dalroria.chargingshow.charge.SpHelper;
import com.dalroria.lib.api.callback.ApiCallback;
import com.dalroria.lib.adapter.ChangeLiveData;
import com.dalroria.lib.base2.BaseViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.litepal.LitePal;

public class StyleListViewModel extends BaseViewModel {
    private List<StyleBean> styleList = new ArrayList<>();//服务端动画资源
    private List<StyleMultiBean> multiList = new ArrayList<>();//总列表
    /**
     * Receives the multiList instance itself on every refresh and on request errors.
     */
    public ChangeLiveData<List<StyleMultiBean>> styleLiveData = new ChangeLiveData<>();


    private void addSelectedSection(List<StyleBean> networkStyles) {
        /**
         * 已选择
         */
        StyleMultiBean headerBean = new StyleMultiBean();
        headerBean.setItemType(0);
        headerBean.setContent("已选择动画");
        multiList.add(headerBean);

        StyleMultiBean sectionBean = new StyleMultiBean();
        sectionBean.setItemType(1);
        List<StyleBean> selectItems = new ArrayList<>();
        int animMode = SpHelper.getInt("anim_type", 0);
        // Mode 1 selects a custom video: the first stored video whose URL equals "anim_url". It is
        // rebuilt as a StyleBean with id "-2", like the custom section's entries.
        if (animMode == 1) {
            List<CustomVideo> videos = LitePal.findAll(CustomVideo.class);
            String selectAnimUrl = SpHelper.getString("anim_url", "");
            if (ObjectUtils.isNotEmpty(videos)) {
                for (CustomVideo video : videos) {
                    if (ObjectUtils.equals(selectAnimUrl, video.getUrl())) {
                        StyleBean bean = new StyleBean();
                        bean.setImage(video.getThumbPath());
                        bean.setUrl(video.getUrl());
                        bean.setType(1);
                        bean.setId("-2");
                        bean.setSound(1);
                        bean.setCustomId(video.getBaseObjId());
                        bean.setHasSelect(true);
                        selectItems.add(bean);
                        break;
                    }
                }
            }
        } else {
            String selectAnimId = SPUtils.getInstance().getString("anim_id", null);
            // "0" stands for the empty style and adds a fresh empty entry. A null or empty id adds
            // nothing, which leaves the selected section with an empty list.
            if (ObjectUtils.equals("0", selectAnimId)) {
                selectItems.add(createEmptyStyle());
            } else if (ObjectUtils.isNotEmpty(selectAnimId)) {
                //找到选中的
                for (StyleBean bean : networkStyles) {
                    if (ObjectUtils.equals(selectAnimId, bean.getId())) {
                        selectItems.add(bean);
                        break;
                    }
                }
            }
        }
        sectionBean.setParentItemType(0);
        sectionBean.setStyleBean(selectItems);
        multiList.add(sectionBean);
    }

    private void addRecommendSection(List<StyleBean> networkStyles) {
        /**
         * 推荐
         */
        StyleMultiBean headerBean = new StyleMultiBean();
        headerBean.setItemType(0);
        headerBean.setContent("推荐");
        multiList.add(headerBean);

        StyleMultiBean sectionBean = new StyleMultiBean();
        sectionBean.setItemType(1);
        //已解锁过的动画
        String unLockAnims = SPUtils.getInstance().getString("anim_ids", null);
        List<StyleBean> sectionList = new ArrayList<>();
        if (ObjectUtils.isNotEmpty(unLockAnims)) {
            String[] unLockAnimsArr = unLockAnims.split(",");
            for (StyleBean styleBean : networkStyles) {
                for (String unLockAnimId : unLockAnimsArr) {
                    if (ObjectUtils.equals(styleBean.getId(), unLockAnimId)) {
                        styleBean.setHasLock(1);
                        break;
                    }
                }
                sectionList.add(styleBean);
            }
        } else {
            sectionList.addAll(networkStyles);
        }
        sectionBean.setParentItemType(2);
        sectionBean.setStyleBean(sectionList);
        multiList.add(sectionBean);
    }

    private void addCustomSection() {
        StyleMultiBean headerBean = new StyleMultiBean();
        headerBean.setItemType(0);
        headerBean.setContent("自定义");
        multiList.add(headerBean);

        StyleMultiBean sectionBean = new StyleMultiBean();
        sectionBean.setItemType(1);

        List<StyleBean> sectionList = new ArrayList<>();
        // The default ("-1") and empty ("0") entries always come first, followed by one entry per
        // stored video.
        sectionList.add(createDefaultStyle());
        sectionList.add(createEmptyStyle());
        String selectAnimUrl = SpHelper.getString("anim_url", "");
        List<CustomVideo> customVideos = LitePal.findAll(CustomVideo.class);

        if (ObjectUtils.isNotEmpty(customVideos)) {
            for (CustomVideo video : customVideos) {
                StyleBean styleBean = new StyleBean();
                styleBean.setSound(1);
                styleBean.setType(1);
                styleBean.setUrl(video.getUrl());
                styleBean.setImage(video.getThumbPath());
                styleBean.setId("-2");
                styleBean.setCustomId(video.getBaseObjId());
                // Several videos sharing the selected URL would all be marked, whereas the
                // selected section stops at the first match.
                if (ObjectUtils.equals(selectAnimUrl, video.getUrl())) {
                    styleBean.setHasSelect(true);
                }
                sectionList.add(styleBean);
            }
        }
        sectionBean.setParentItemType(0);
        sectionBean.setStyleBean(sectionList);
        multiList.add(sectionBean);
    }

    private StyleBean createDefaultStyle() {
        StyleBean bean = new StyleBean();
        bean.setId("-1");
        bean.setHasLock(1);
        bean.setSound(0);
        return bean;
    }

    private StyleBean createEmptyStyle() {
        StyleBean bean = new StyleBean();
        bean.setId("0");
        bean.setHasLock(1);
        bean.setSound(0);
        return bean;
    }

    public void loadStyles() {
        Map<String, Object> params = SignParams.buildSignedParams();
        request(getService().getBatteryAnimationList(params), new ApiCallback<String>() {
            @Override
            public void onSuccess(String data) {
                // An empty response changes nothing and publishes nothing, so the previous list
                // stays on screen.
                if (ObjectUtils.isNotEmpty(data)) {
                    multiList.clear();
                    styleList = new Gson().fromJson(data, new TypeToken<List<StyleBean>>() {
                    }.getType());
                    refreshList();
                }
            }

            @Override
            public void onError(int code, String message) {
                ToastUtils.showShort(message);
                // On failure the current list, possibly empty, is still published so observers get
                // a value.
                styleLiveData.setValue(multiList);
            }
        });
    }

    /**
     * 刷新数据
     */
    public void refreshList() {
        // With no server styles nothing is rebuilt, so even the custom section appears only after
        // a non-empty server response. For a response of "[]", loadStyles has already cleared
        // multiList and nothing is published.
        if (ObjectUtils.isNotEmpty(styleList)) {
            multiList.clear();
            addSelectedSection(styleList);//默认播放
            addCustomSection();//自定义
            addRecommendSection(styleList);//推荐
            styleLiveData.setValue(multiList);
        }
    }
}
