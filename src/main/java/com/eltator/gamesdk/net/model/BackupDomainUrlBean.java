package com.eltator.gamesdk.net.model;

import java.util.List;

/**
 * 后备域名；data 为后备服务器的根地址列表（如 "http://backup.host"），主域名不可用时依次切换
 */
public class BackupDomainUrlBean extends BaseDataV2 {

    /**
     * Null when the key is absent; an empty list means no backups.
     */
    private List<String> data;

    public void setData(List<String> data) {
        this.data = data;
    }

    public List<String> getData() {
        return data;
    }
}
