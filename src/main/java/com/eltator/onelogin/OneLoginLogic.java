/*
 * Supplies agreement data for a one-click login page. initAgreement reads cached InitBeforeBean
 * JSON from SPUtils and keeps only the keyword entries whose names mention service or privacy. It
 * stores them in two parallel lists, where names and URLs share an index. getOneLoginAgreementInfo
 * maps a carrier type code of "1", "2" or "3" to a fixed set of operator agreement texts and a
 * URL, and returns null for any other code. The lists stay empty until initAgreement finds usable
 * cached data, and the setters can swap in outside lists.
 */
package com.eltator.onelogin;

import android.content.Context;
import android.text.TextUtils;

import com.eltator.gamesdk.net.model.InitBeforeBean;
import com.eltator.gamesdk.utils.JsonUtils;
import com.eltator.gamesdk.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 处理OneLogin协议解析等逻辑
 */
public class OneLoginLogic {
    //服务协议名称
    private List<String> mAgreementName = new ArrayList<>();
    //服务协议链接
    private List<String> mAgreeUrl = new ArrayList<>();
    /**
     * onelogin页面协议数据解析
     * @param context
     */
    public void initAgreement(Context context){
        // Once-only guard: after any name has been collected, later calls skip storage entirely,
        // so newer cached data is never re-read unless the name list is emptied or replaced.
        if(mAgreementName.size()>0){
            return;
        }
        // An empty default means nothing is cached; the cast relies on SPUtils returning a String
        // when given a String default.
        String initBeforeStr = (String) SPUtils.get(context, "initbeforebean数据", "");
        if(TextUtils.isEmpty(initBeforeStr)){
            return;
        }
        InitBeforeBean initBeforeBean = (InitBeforeBean) JsonUtils.fromJson(initBeforeStr, InitBeforeBean.class);
        // If parsing fails or the data section is missing, both lists are left as they were.
        if(initBeforeBean == null || initBeforeBean.getData() == null){
            return;
        }
        InitBeforeBean.DataDTO.UserOnceDetailDTO userOnceDetailDTO = initBeforeBean.getData().getUserOnceDetail();
        if(userOnceDetailDTO != null && userOnceDetailDTO.getKeyword()!=null) {
            List<InitBeforeBean.DataDTO.UserOnceDetailDTO.Keyword> agreementList = userOnceDetailDTO.getKeyword();
            // Both lists are cleared together so that mAgreementName.get(i) keeps pairing with
            // mAgreeUrl.get(i).
            mAgreementName.clear();
            mAgreeUrl.clear();
            for (int i = 0; i < agreementList.size(); i++) {
                // Every keyword entry must have a non-null name. For example, a name containing
                // "服务" is kept, while one containing neither keyword is skipped along with its
                // URL.
                if (agreementList.get(i).getName().contains("服务") || agreementList.get(i).getName().contains("隐私")){
                    mAgreementName.add(agreementList.get(i).getName());
                    mAgreeUrl.add(agreementList.get(i).getUrl());
                }
            }
        }
    }
    //获取OneLogin协议数据
    public AgreementInfo getOneLoginAgreementInfo(String type){
        AgreementInfo agreementInfo = new AgreementInfo();
        // type must be non-null, because a switch on a null String throws NullPointerException.
        // Each call builds a fresh AgreementInfo.
        switch (type) {
            case "1":
                agreementInfo.setType("中国移动");
                agreementInfo.setSlogan("中国移动提供认证服务");
                agreementInfo.setAgreementName("中国移动认证服务条款");
                agreementInfo.setUrl("https://wap.cmpassport.com/resources/html/contract.html");
                return agreementInfo;
            case "2":
                agreementInfo.setType("中国联通");
                agreementInfo.setSlogan("认证服务由联通统一认证提供");
                agreementInfo.setAgreementName("中国联通认证服务协议");
                agreementInfo.setUrl("https://msv6.wosms.cn/html/oauth/protocol2.html");
                return agreementInfo;
            case "3":
                agreementInfo.setType("中国电信");
                agreementInfo.setSlogan("天翼账号提供认证服务");
                agreementInfo.setAgreementName("天翼账号服务与隐私协议");
                agreementInfo.setUrl("https://e.189.cn/sdk/agreement/detail.do?hidetop=true");
                return agreementInfo;
            default:
                break;
        }
        // Unknown codes such as "4" or "" land here, so callers must check for null.
        return null;
    }

    /**
     * Plain holder of four strings, filled only by getOneLoginAgreementInfo; the url field is
     * declared after the setters.
     */
    public static class AgreementInfo{
        private String type;//运营商
        private String slogan;//宣传语
        private String agreementName;//服务协议名称

        public void setType(String type) {
            this.type = type;
        }

        public void setSlogan(String slogan) {
            this.slogan = slogan;
        }

        public void setAgreementName(String agreementName) {
            this.agreementName = agreementName;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        private String url;
        public String getAgreementName() {
            return agreementName;
        }

        public String getSlogan() {
            return slogan;
        }

        public String getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }
    }
    /**
     * Replaces the internal list reference, so later clear and add calls in initAgreement act
     * directly on the caller's list.
     */
    public void setAgreementName(List<String> mAgreementName) {
        this.mAgreementName = mAgreementName;
    }

    public void setAgreeUrl(List<String> mAgreeUrl) {
        this.mAgreeUrl = mAgreeUrl;
    }

    /**
     * Returns the live internal list, not a copy; changes made through it affect this object.
     */
    public List<String> getAgreeUrl() {
        return mAgreeUrl;
    }

    public List<String> getAgreementName() {
        return mAgreementName;
    }
}
