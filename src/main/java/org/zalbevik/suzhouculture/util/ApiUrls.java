package org.zalbevik.suzhouculture.util;

public class ApiUrls {
	// 网址
	public static String baseUrl = "http://203.0.113.10/";
	public static String platformUrl = baseUrl + "IntegralPlatform/";

	public static String userIntegralUrl = baseUrl + "IntegralPlatform/getUserIntegral";

	// 加载广告图片
	public static String adPicUrl = baseUrl + "IntegralPlatform/getAdPic";

	// 获取游戏列表
	public static String gameListUrl = baseUrl + "IntegralPlatform/getGameList";

	// 获取分类游戏列表
	public static String gameListByCategoryUrl = baseUrl + "IntegralPlatform/getGameListByCategory";

	// 获取分类列表
	public static String allCategoryUrl = baseUrl + "IntegralPlatform/getAllCategory";

	// 导航栏商品展示
	public static String productsTopUrl = baseUrl + "IntegralPlatform/getProductsTop";

	// 全部商品
	public static String productsListUrl = baseUrl + "IntegralPlatform/getProductsList";

	// 通过手机绑定赚积分上传手机号码
	public static String uploadAppBindTelUrl = baseUrl + "IntegralPlatform/uploadAppBindTel";

	// 用户登录
	public static String userLoginUrl = baseUrl + "IntegralPlatform/userLogin";

	// 用户注册
	public static String userRegisterUrl = baseUrl + "IntegralPlatform/userRegister";

	// 输入手机号赚积分
	public static String inputTelephoneAndUuIdUrl = baseUrl + "IntegralPlatform/inputTelephoneAndUuId";

	// 用户修改密码
	public static String modifyUserPasswordUrl = baseUrl + "IntegralPlatform/modifyUserPassword";

	// 修改用户对应的积分
	public static String useIntegralUrl = baseUrl + "IntegralPlatform/useIntegral";

	// 获取积分记录
	public static String integralRecordUrl = baseUrl + "IntegralPlatform/getIntegralRecord";

	// 获取用户记录
	public static String useIntegralRecordUrl = baseUrl + "IntegralPlatform/useIntegralRecord";

	// 用户输入备注信息
	public static String addRemarkUrl = baseUrl + "IntegralPlatform/addRemark";

	// 用户注销
	public static String exitCurrentUserUrl = baseUrl + "IntegralPlatform/exitCurrentUser";

	// 用户金币明细
	public static String coinDetailsUrl = baseUrl + "IntegralPlatform/getCoinDetails";

	// 分享游戏
	public static String shareGameUrl = baseUrl + "IntegralPlatform/shareGame";

	// 用户订单处理
	public static String addOrderFormUrl = baseUrl + "IntegralPlatform/addOrderForm";

	// 用户订单查询
	public static String orderFormListUrl = baseUrl + "IntegralPlatform/getOrderFormList";

	public static String gainCoinByExperienceUrl = baseUrl + "IntegralPlatform/gainCoinByExperience";
}
