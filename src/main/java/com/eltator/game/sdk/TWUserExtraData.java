/*
 * Holds one player-and-role report, whose kind is given by dataType as one of the TYPE_ constants,
 * from server selection to a custom event. Callers fill it through the setters and read it back
 * through the getters; the class does no work of its own. Each setter stores its value as given,
 * so callers must meet the required-field and default notes on the fields themselves. It is
 * Serializable, so a filled instance can be passed whole.
 */
package com.eltator.game.sdk;

import java.io.Serializable;

/**
 *玩家信息上报
 */
public class TWUserExtraData implements Serializable {

	/**
	 * 角色选服
	 */
	public static final int TYPE_SELECT_SERVER = 1;
	/**
	 * 创建角色
	 */
	public static final int TYPE_CREATE_ROLE   = 2;
	/**
	 * 进入游戏
	 */
	public static final int TYPE_ENTER_GAME    = 3;
	/**
	 * 角色升级
	 */
	public static final int TYPE_LEVEL_UP      = 4;
	/**
	 * 退出游戏
	 */
	public static final int TYPE_EXIT_GAME     = 5;
	/**
	 * 自定义事件
	 */
	public static final int TYPE_DEFINED_EVENT = 6;
	/**
	 * 分区ID（必填且值不能为0）
	 */
	private String serverID;
	/**
	 * 分区名称（必填）
	 */
	private String serverName;
	/**
	 * 角色ID（必填）
	 */
	private String roleID;
	/**
	 * 数据类型（必填，默认为2）
	 */
	private int    dataType;
	/**
	 *角色名称（必填）
	 */
	private String roleName;
	/**
	 * 角色等级（必填，默认为1）
	 */
	private String roleLevel;
	/**
	 *角色创建时间（必填，提交的时候需要转换成10位整型）
	 */
	private long   roleCreateTime;

	/**
	 * 元宝金额
	 */
	private String moneyNum;
	/**
	 * 公会id：（必填）
	 */
	private String guildId;
	/**
	 *公会名称(必填，如果没有默认传"无")
	 */
	private String guildName;
	/**
	 * 公会等级(必填，如果没有默认传0)
	 */
	private String guildLevel;
	/**
	 * 公会会长(必填，如果没有默认传"无")
	 */
	private String guildLeader;
	/**
	 * 战斗力(必填)
	 */
	private long   power;
	/**
	 *当前vip(必填)
	 */
	private int    vip;
	/**
	 * 自定义参数
	 */
	private String additionalParameters;
    /**
     * 自定义事件类型
     */
    private String eventType;
	/**
	 * 如果玩家选服 不在左侧选择一级包名 选择的是游戏ID 则传值
	 * 如果未选 则传值为服务器名
	 */
	private String serverPlatform;
    /**
     * 金币余额
     */
    private String balance;
	/**
	 * 充值总金额（必填（没有充值传0,单位为元））
	 */
	private String totalPayAmount;
	/**
	 * 游戏总在线时长(必填)
     * <p>创建角色时为 0，升级/登出时为进入游戏到事件触发时累计时长（单位为秒）,统一用当前时间做结束时间</p>
	 */
	private long totalOnlineTime;

    /**
     * 平台的主键ID，唯一型。
     */
    private int userID;
    /**
     * 工会角色ID
     */
    private int    guildroleid;
    /**
     * 工会职位名称
     */
    private String guildrolename;
    /**
     * 职业ID
     */
    private int professionid;
    /**
     * 职业
     */
    private String profession;
    /**
     * 角色性别
     */
    private String gender;
    /**
     * 职业角色ID
     */
    private int professionroleid;
    /**
     * 职业角色名称
     */
    private String professionrolename;


    /**
     * 仅针对区分号有意义,特定情形不穿
     */
    private String rct;
    private String roleGradeDesc;
    /**
     * 类型：Long 是否必须：是 变化才上传
     */
    private long roleGradeUTime;
    /**
     * 0 =保密, 1 =男, 2 =女
     */
    private int roleGender;



    /**
     * rct is stored as given; nothing here decides when it should be left unset.
     */
    public void setRct(String rct) {
        this.rct = rct;
    }

    public void setRoleGradeDesc(String roleGradeDesc) {
        this.roleGradeDesc = roleGradeDesc;
    }

    /**
     * The field note says to upload only on change, but the object keeps no earlier value. Callers
     * must compare the old and new values themselves.
     */
    public void setRoleGradeUTime(long roleGradeUTime) {
        this.roleGradeUTime = roleGradeUTime;
    }

    public void setBalance(String gameBalance) {
        this.balance = gameBalance;
    }

    public void setTotalPayAmount(String totalPayAmount) {
        this.totalPayAmount = totalPayAmount;
    }

    /**
     * Counted in seconds. For example, leaving the game 90 minutes after entering it gives 5400,
     * and 0 is passed at role creation.
     */
    public void setTotalOnlineTime(long totalOnlineTime) {
        this.totalOnlineTime = totalOnlineTime;
    }

    public void setGuildroleid(int guildroleid) {
		this.guildroleid = guildroleid;
	}

	public void setGuildrolename(String guildrolename) {
		this.guildrolename = guildrolename;
	}

	/**
	 * The value isn't checked against TYPE_SELECT_SERVER through TYPE_DEFINED_EVENT. If it is
	 * never set, the int field stays 0, which matches none of the constants.
	 */
	public void setDataType(int dataType) {
		this.dataType = dataType;
	}

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    /**
     * Stored unchanged; the ten-digit form named in the field note is seconds. A thirteen-digit
     * millisecond value must be divided by 1000 to reach it.
     */
    public void setRoleCreateTime(long roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

	public void setServerPlatform(String serverPlatform) {
		this.serverPlatform = serverPlatform;
	}

	/**
	 * Kept as a String. Nothing rejects "0" or null, though the field note requires a non-zero ID.
	 */
	public void setServerID(String serverID) {
		this.serverID = serverID;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public void setMoneyNum(String moneyNum) {
		this.moneyNum = moneyNum;
	}

	public void setGuildId(String guildId) {
		this.guildId = guildId;
	}

	/**
	 * When there is no guild, the field notes ask for "无" here and for the leader, and 0 for the
	 * guild level. Callers must pass these values explicitly.
	 */
	public void setGuildName(String guildName) {
		this.guildName = guildName;
	}

	public void setGuildLevel(String guildLevel) {
		this.guildLevel = guildLevel;
	}

	public void setGuildLeader(String guildLeader) {
		this.guildLeader = guildLeader;
	}

	public void setPower(long power) {
		this.power = power;
	}

	public void setProfessionid(int professionid) {
		this.professionid = professionid;
	}

	public void setProfession(String profession) {
		this.profession = profession;
	}

	/**
	 * @deprecated 你应该使用setRoleGender(int roleGender)方法
	 */
    @Deprecated
	public void setGender(String gender) {
		// gender and roleGender are separate fields. Setting this one leaves roleGender, which
		// getRoleGender returns, unchanged.
		this.gender = gender;
	}

	public void setProfessionroleid(int professionroleid) {
		this.professionroleid = professionroleid;
	}

	public void setProfessionrolename(String professionrolename) {
		this.professionrolename = professionrolename;
	}

    public void setVip(int vip) {
        this.vip = vip;
    }

    /**
     * Free-form text carried unchanged alongside the report.
     */
    public void setAdditionalParameters(String additionalParameters) {
        this.additionalParameters = additionalParameters;
    }

    /**
     * This is meaningful together with dataType TYPE_DEFINED_EVENT; nothing here links the two.
     */
    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    /**
     * The field note gives the codes 0, 1 and 2. Any other int is stored too, and 0 is also what
     * an unset field returns.
     */
    public void setRoleGender(int roleGender) {
        this.roleGender = roleGender;
    }

    public String getAdditionalParameters() {
        return additionalParameters;
    }

    public String getBalance() {
        return balance;
    }

    /**
     * If the setter was never called, this returns 0, the int default.
     */
    public int getDataType() {
        return dataType;
    }

    public String getEventType() {
        return eventType;
    }

    /**
     * @deprecated 你应该使用getRoleGender()方法
     */
    @Deprecated
    public String getGender() {
        // Returns only what setGender stored; it is not derived from roleGender.
        return gender;
    }

    public String getGuildId() {
        return guildId;
    }

    public String getGuildLeader() {
        return guildLeader;
    }

    public String getGuildLevel() {
        return guildLevel;
    }

    public String getGuildName() {
        return guildName;
    }

    public int getGuildroleid() {
        return guildroleid;
    }

    public String getGuildrolename() {
        return guildrolename;
    }

    public String getMoneyNum() {
        return moneyNum;
    }

    public long getPower() {
        return power;
    }

    public String getProfession() {
        return profession;
    }

    public int getProfessionid() {
        return professionid;
    }

    public int getProfessionroleid() {
        return professionroleid;
    }

    public String getProfessionrolename() {
        return professionrolename;
    }

    public String getRct() {
        return rct;
    }

    /**
     * Returns the value exactly as set; no conversion to seconds happens here.
     */
    public long getRoleCreateTime() {
        return roleCreateTime;
    }

    public int getRoleGender() {
        return roleGender;
    }

    public String getRoleGradeDesc() {
        return roleGradeDesc;
    }

    /**
     * Returns 0 if never set, the same as an explicit zero.
     */
    public long getRoleGradeUTime() {
        return roleGradeUTime;
    }

    public String getRoleID() {
        return roleID;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getRoleName() {
        return roleName;
    }

    /**
     * Returns null if never set.
     */
    public String getServerID() {
        return serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public String getServerPlatform() {
        return serverPlatform;
    }

    /**
     * Returns 0 if never set, which is the same value used for a newly created role.
     */
    public long getTotalOnlineTime() {
        return totalOnlineTime;
    }

    public String getTotalPayAmount() {
        return totalPayAmount;
    }

    /**
     * Returns 0 until setUserID is called.
     */
    public int getUserID() {
        return userID;
    }

    /**
     * Like every primitive getter here, this returns 0 when unset. The String getters return null
     * instead.
     */
    public int getVip() {
        return vip;
    }


}
