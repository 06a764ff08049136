/*
 * Lists the push message types the app recognises, each as the key and value pair carried in a
 * push payload. findByKeyValue maps an incoming pair back to a constant by scanning the constants
 * and comparing both strings exactly, and returns null when none matches. Most constants use the
 * key msgType; order, customer-material and other events use action, dbsxType, kqsj, type or
 * taskType.
 */
package com.ixlevel.push;

public enum PushTypeEnum {

	/**
	 * Most workflows come as an Application and an Approval value under the same msgType key, and
	 * only the value tells them apart.
	 */
	FEES_APPLICATION("msgType", "feesApplication"),
	FEES_APPROVAL("msgType", "feesApproval"),
	GOODS_FEES_APPLICATION("msgType", "goodsFeesApplication"),
	GOODS_FEES_APPROVAL("msgType", "goodsFeesApproval"),
	TRIP_APPLICATION("msgType", "ccApplication"),
	TRIP_APPROVAL("msgType", "ccApproval"),
	ITEM_APPLICATION("msgType", "itemApplication"),
	ITEM_APPROVAL("msgType", "itemApproval"),
	LEAVE_APPLICATION("msgType", "leaveApplication"),
	LEAVE_APPROVAL("msgType", "leaveApproval"),
	PRICE_APPLICATION("msgType", "priceApplication"),
	PRICE_APPROVAL("msgType", "priceApproval"),
	//订单下单处理
	DING_DAN_PUSH_SUCCESS("action", "success_xiaDan"),
	//订单作废
	DING_DAN_PUSH_ZUO_FEI("action", "success_zuoFei"),
	//订单全部物流
	DING_DAN_PUSH_LOGISTICS_ALL("action", "success_logisticsAll"),
	//订单部分物流
	DING_DAN_PUSH_LOGISTICS_PART("action", "success_logisticsPart"),
	/**
	 * Exact comparison keeps success_logisticsAll_yuHuo apart from success_logisticsAll, even
	 * though one value begins with the other.
	 */
	DING_DAN_PUSH_LOGISTICS_YUHUO("action", "success_logisticsAll_yuHuo"),
	//代办事项
	DAI_BAN_SHI_XIANG_PUSH("dbsxType", "add"),
	//更新考勤时间
	KAO_QIN_UPDATE_TIME_PUSH("kqsj", "updated"),
	//会议推送
	HUI_YI_PUSH("type", "meeting"),
	//任务推送
	TASK_PUSH("taskType", "task"),
	//任务确认 接收
	TASK_PUSH_ACCEPT("taskType", "task_accept"),
	//任务确认 拒绝
	TASK_PUSH_REJECT("taskType", "task_reject"),
	DDHX_APPROVAL("msgType", "ddhxApproval"),
	DDHX_APPLICATION("msgType", "ddhxApplication"),
	FA_APPROVAL("msgType", "faApproval"),
	FA_APPLICATION("msgType", "faApplication"),
	CC_PASS_APPLICATION("msgType", "ddhxgzjlbpassApplication"),
	CC_OUT_APPLICATION("msgType", "ddhxgzjlboutApplication"),
	CC_SUB_APPLICATION("msgType", "ddhxgzjlbsubApplication"),

	DI_DUI_FA_APPROVAL("msgType", "ddfaApproval"),
	DI_DUI_FA_APPLICATION("msgType", "ddfaApplication"),
	/**
	 * These carry the values of the three CC_ constants above plus a _dd suffix; because matching
	 * is exact, each value resolves to its own constant.
	 */
	DI_DUI_CC_PASS_APPLICATION("msgType", "ddhxgzjlbpassApplication_dd"),
	DI_DUI_CC_OUT_APPLICATION("msgType", "ddhxgzjlboutApplication_dd"),
	DI_DUI_CC_SUB_APPLICATION("msgType", "ddhxgzjlbsubApplication_dd"),

	//客户补充资料
	KH_BU_CHONG_ZI_LIAO("action", "success_txbcxyzp"), 
	/**
	 * Like the order events, these use the action key, so a payload has to send action together
	 * with one of these values.
	 */
	KH_BU_CHONG_ZI_LIAO_DI_DUI("action", "success_txbcddxyzp"),
	KH_BU_CHONG_ZI_LIAO_SHOU_JU("action", "success_txbchjsjzp"),
	KH_BU_CHONG_ZI_LIAO_DI_DUI_SHOU_JU("action", "success_txbcddsjzp"),

	// 市场方案推送
	// 宴席方案开头 YXFA
	SHI_CHANG_FANG_AN_YAN_XI_APPLICATION("msgType", "banquestsfaApplication"), //宴席申请
	/**
	 * Most market plan groups below have an application, an approval and a HE_XIAO constant, and
	 * every HE_XIAO value ends in hxsubApplication or hxpassApplication. Values are matched
	 * exactly as written here.
	 */
	SHI_CHANG_FANG_AN_YAN_XI_APPROVAL("msgType", "banquestsfaApproval"),      //宴席审核和审批
	SHI_CHANG_FANG_AN_YAN_XI_APPLICATION_HE_XIAO("msgType", "banquetsfahxsubApplication"), //宴席核销

	// 促销方案开头 CXFA
	SHI_CHANG_FANG_AN_CU_XIAO_APPLICATION("msgType", "cxfaApplication"),
	SHI_CHANG_FANG_AN_CU_XIAO_APPROVAL("msgType", "cxfaApproval"),
	SHI_CHANG_FANG_AN_CU_XIAO_APPLICATION_HE_XIAO("msgType", "cxfahxsubApplication"),

	// 会议方案开头 HYFA
	SHI_CHANG_FANG_AN_HUI_YI_APPLICATION("msgType", "meetingfaApplication"),  //会议申请
	SHI_CHANG_FANG_AN_HUI_YI_APPROVAL("msgType", "meetingfaApproval"),   //会议申请状态
	SHI_CHANG_FANG_AN_HUI_YI_APPLICATION_HE_XIAO("msgType", "meetingfahxsubApplication"),  //会议核销

	// 买断方案开头  MDFA
	SHI_CHANG_FANG_AN_MAI_DUAN_APPLICATION("msgType", "hotelfaApplication"),
	SHI_CHANG_FANG_AN_MAI_DUAN_APPROVAL("msgType", "hotelfaApproval"),
	SHI_CHANG_FANG_AN_MAI_DUAN_APPLICATION_HE_XIAO("msgType", "hotelfahxpassApplication"),


	// 公关关名方案开头  GGGMFA
	SHI_CHANG_FANG_AN_GONG_GUAN_GUAN_MING_APPLICATION("msgType", "publicRelationsfaApplication"),
	SHI_CHANG_FANG_AN_GONG_GUAN_GUAN_MING_APPROVAL("msgType", "publicRelationsfaApproval"),
	SHI_CHANG_FANG_AN_GONG_GUAN_GUAN_MING_APPLICATION_HE_XIAO("msgType", "publicRelationsfahxsubApplication"),

	// 销售返利开头 XSFLFA
	SHI_CHANG_FANG_AN_XIAO_SHOU_FAN_LI_APPLICATION("msgType", "salesfaApplication"),
	SHI_CHANG_FANG_AN_XIAO_SHOU_FAN_LI_APPLICATION_HE_XIAO("msgType", "salesfahxpassApplication"),
	SHI_CHANG_FANG_AN_XIAO_SHOU_FAN_LI_APPROVAL("msgType", "salesfaApproval"),

	// 赠饮申请开头  ZYFA
	SHI_CHANG_FANG_AN_ZENG_YIN_APPLICATION("msgType", "zyfaApplication"), //赠饮申请
	SHI_CHANG_FANG_AN_ZENG_YIN_APPLICATION_HE_XIAO("msgType", "zyfahxsubApplication"),
	SHI_CHANG_FANG_AN_ZENG_YIN_APPROVAL("msgType", "zyfaApproval"),

	// 进店条码  //JDTMFA
	SHI_CHANG_FANG_AN_JIN_DIAN_TIAO_MA_APPROVAL("msgType", "jdtmfaApproval"),
	SHI_CHANG_FANG_AN_JIN_DIAN_TIAO_MA_APPLICATION("msgType", "jdtmfaApplication"),
	SHI_CHANG_FANG_AN_JIN_DIAN_TIAO_MA_APPLICATION_HE_XIAO("msgType", "jdtmfahxsubApplication"),

	// 终端五料的 开头ZDWLFA
	SHI_CHANG_FANG_AN_ZHONG_DUAN_WU_LIAO_APPLICATION_HE_XIAO("msgType", "zdwlfahxsubApplication"),// 五料核销推送
	SHI_CHANG_FANG_AN_ZHONG_DUAN_WU_LIAO_APPLICATION("msgType", "zdwlfaApplication"),  // 五料申请
	SHI_CHANG_FANG_AN_ZHONG_DUAN_WU_LIAO_APPROVAL("msgType", "zdwlfaApproval"),  //  五料申请审批状态推送

	// 改字等香飘 开头 GZXPFA
	SHI_CHANG_FANG_AN_GAI_ZI_XIANG_PI_APPLICATION_HE_XIAO("msgType", "gzxpfahxpassApplication"),
	SHI_CHANG_FANG_AN_GAI_ZI_XIANG_PI_APPLICATION("msgType", "gzxpfaApplication"),
	SHI_CHANG_FANG_AN_GAI_ZI_XIANG_PI_APPROVAL("msgType", "gzxpfaApproval"),

	// 品鉴会方案 开头 PJHFA
	SHI_CHANG_FANG_AN_PIN_JIAN_HUI_APPROVAL("msgType", "pjhfaApproval"),  //品鉴会审批
	SHI_CHANG_FANG_AN_PIN_JIAN_HUI_APPLICATION("msgType", "pjhfaApplication"),  //品鉴会申请
	SHI_CHANG_FANG_AN_PIN_JIAN_HUI_APPLICATION_HE_XIAO("msgType", "pjhfahxsubApplication"),  //品鉴会核销

	// 路演活动方案 开头 LYHDFA
	SHI_CHANG_FANG_AN_LU_YAN_HUO_DONG_APPLICATION("msgType", "lyhdfaApplication"), //路演活动申请
	SHI_CHANG_FANG_AN_LU_YAN_HUO_DONG_APPROVAL("msgType", "lyhdfaApproval"), //路演活动审批
	SHI_CHANG_FANG_AN_LU_YAN_HUO_DONG_APPLICATION_HE_XIAO("msgType", "lyhdfahxsubApplication"), //路演活动核销

	//免拼 开头  MPFA
	SHI_CHANG_FANG_AN_MIAN_PIN_APPLICATION("msgType", "mpfaApplication"),  //免拼申请
	/**
	 * The MIAN_PIN group has only application and approval, with no HE_XIAO constant.
	 */
	SHI_CHANG_FANG_AN_MIAN_PIN_APPROVAL("msgType", "mpfaApproval");   //免拼审批


	/**
	 * key names the payload field and value its expected content; both are fixed per constant.
	 */
	private String key;
	private String value;

	private PushTypeEnum(String key, String value) {
		this.key = key;
		this.value = value;
	}

	/**
	 * Checks value before key on each constant and returns the first match. No two constants share
	 * the same pair, so declaration order does not change the answer. A null key or value matches
	 * nothing and yields null, since equals(null) is false.
	 */
	public static PushTypeEnum findByKeyValue(String key, String value) {
		for (PushTypeEnum pushType : PushTypeEnum.values()) {
			if (pushType.getValue().equals(value) && pushType.key.equals(key)) {
				return pushType;
			}
		}
		return null;
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}
}
