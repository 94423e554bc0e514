/*
 * Holds the server base address and the relative request paths of the server's endpoints as public
 * static final strings; nothing here sends requests. The path strings are compile-time constants,
 * so their values are copied into any class that uses them at compile time, and changing one means
 * rebuilding those classes. SERVER_ADDRESS is the exception: it is filled in by a call to
 * NetUtilsKt.getServerBaseAddress when the class is first loaded and keeps that value afterwards.
 * The GET_, ADD_ and similar prefixes do not tell the HTTP method; the task list fragment POSTs to
 * the path that GET_USERTASKPACKAGELIST_PATH holds.
 */
package com.jd.cto.ai.shuashua.util;

import com.jd.kotlin.utils.NetUtilsKt;

/**
 * Only static constants and no methods; every use is by class name, as in
 * ConstantUtil.GET_BASE_PATH.
 */
public class ConstantUtil {

    /**
     * 服务器地址
     */
    public static final String SERVER_ADDRESS= NetUtilsKt.getServerBaseAddress();

    /**
     * 1首页—文件/查看应用市场检查最新版本信息
     */
    public static final String GET_NEWEST_VERSION = "/appversionApp/getNewAppVersion";
    /**
     * 1登录—文件/短信验证码
     */
    public static final String GET_MSGCODE_PATH = "/msgCodeApp/getMsgCode";
    /**
     * 1登陆—文件/验证短信验证码
     */
    public static final String VALIDATE_MSGCODE_PATH = "/msgCodeApp/validateMsgCode";
    /**
     * 4.1登录注册—注册
     */
    public static final String USER_REGISTER_PATH = "/authApp/registerTagUserByMsgCode";
    /**
     * 4.2登录 注册—注册
     */
    public static final String USER_SIGNIN_PATH = "/authApp/signInApp";
    /**
     * 1退出登录—文件
     */
    public static final String OUT_SIGNOUT_PATH = "/authApp/signOutApp";
    /**
     * 1用户自审商标图片—文件
     */
    public static final String ADD_USERCOLLECTION_PATH = "/tagImageCollectionUserRecordApp/uploadUserCollection";
    /**
     * ；idcard
     */
    public static final String ADD_IDCARD_PATH = "/UserCardInfoApp/saveUserIDCard";
    /**
     * 1商标图片提交—文件
     */
    public static final String ADD_TAGIMAGECOLLECTION_PATH = "/tagImageCollectionUserRecordApp/subTagImageCollection";
    /**
     * 1用户0审查图片领取—文件
     */
    public static final String GET_COLLECTIONDOAUDITIMAGECATALOG_PATH = "/auditTagImageCollectionUserRecordApp/doAuditImageCatalogPage";
    /**
     * 1删除用户自审的商标图片—文件
     */
    public static final String DEL_TAGCOLLECTIONFILEUSERRECORD_PATH = "/tagImageCollectionUserRecordApp/delTagCollectionFileUserRecord";
    /**
     * 1根据类别获取参数列表—文件
     */
    public static final String GET_PARAMS_PATH = "/appIndexPageApp/getCfgValueByKey";
    /**
     * 1获取tagtask带分页—文件
     */
    public static final String TAG_TASK_PATH = "/tagTaskApp/getTagTaskOfOnlineList";
    /**
     * 1获取用户公海任务包领取—文件
     */
    public static final String ADD_TAGTASK2USER_PATH = "/userTagTaskPackageApp/addTagTask2User";
    /**
     * 1取消领取用户未开始的任务包
     */
    public static final String CANCEL_UNSTARTUSERTAGTASK_PATH = "/userTagTaskPackageApp/cancelUnstartUserTagTask";
    /**
     * 1提交任务包—文件
     */
    public static final String SUBMIT_TASKPACKAGE_PATH = "/userTagTaskPackageApp/userSubmitTaskPackage";
    /**
     * 1获取用户任务包列表，请求参数：status：2：审核中，"userid"，"sessionid"，offset: 3：审核通过，4：审核不通过
     */
    public static final String GET_USERTASKPACKAGELIST_PATH = "/userTagTaskPackageApp/getUserTaskPackageList";
    /**
     * 1获取用户任务包的审核数据列表，请求参数：userid，sessionid，offset：审核数据的当前请求参数，默认为0  isnotinteract是指是否不要选定的和交互结果selcharimgid：第一（二）步选定的图文or图型id
     */
    public static final String GET_AUDITTAGMDESIGNURAPP_PATH = "/auditTagMdesignUserRecordApp/doTagMdesignUserRecordPage";
    /**
     * Path under the same auditUserTagTaskPackageApp controller as the unstarted, completed and
     * checking paths further down.
     */
    public static final String ADD_2AUDITPACKAGE_PATH = "/auditUserTagTaskPackageApp/addUserTaskPckage2AuditPakcage";
    public static final String GET_BASE_PATH = "/tagBaseApp/baseService";
    /**
     * 1得到用户的审核报告信息，请求参数：userid，sessionid，offset
     */
    public static final String GET_AUDITREPORTPAGE_PATH = "/auditMasterImageRelationApp/genericAuditReportPage";
    /**
     * A different path from GET_AUDITREPORTPAGE_PATH just above, on another controller, though the
     * names differ only by one underscore.
     */
    public static final String GET_AUDIT_REPORTPAGE_PATH = "/auditPrintscreenImagApp/genericAuditPrintsceenReportPage";
    /**
     * 1查看标签任务—文件
     */
    public static final String TAG_TASKDETAIL_PATH = "/tagTaskApp/getTagTaskDetailPage";
    /**
     * Path on the UserCardInfoApp controller, which also serves the ID card, bank card and income
     * paths in this class.
     */
    public static final String GET_UPDATEDEFAULT_PATH = "/UserCardInfoApp/updateDefault";
    /**
     * 1标签积分余额比例分布—文件
     */
    public static final String GET_JIFENBALANCE_PATH = "/userBalanceApp/jifenBalanceRateCat";
    /**
     * Path on the same controller as the skip, delete and print image list paths.
     */
    public static final String SUBMIT_PRINTIMAGE_PATH = "/tagPrintImageCatalogingUserRecordApp/userTagPrintImageCataloging";
    /**
     * 1跳过当前图片进行接下来
     */
    public static final String SKIP_USERTAGPRINTIMAGECATALOGING_PATH = "/tagPrintImageCatalogingUserRecordApp/skipPrintImageUncatalog";
    /**
     * 1使用更详细的审查来获取单张图片并标记
     */
    public static final String GET_ONLYONEUNTAGEDIMAGEPRINT_PATH = "/tagImageUncatalogApp/getOnlyOneUntagedImgePrint";
    /**
     * 1获取下一张待审查的图片
     */
    public static final String GET_NEXTONLYONEUNTAGEDIMAGEPRINT_PATH = "/tagImageUncatalogApp/getNextOnlyOneUntagedImgePrint";
    /**
     * 1删除某一张用户审查未保存的图片记录
     */
    public static final String DEL_USERTAGPRINTIMAGECATALOGING_PATH = "/tagPrintImageCatalogingUserRecordApp/delUserTagPrintImageCataloging";
    /**
     * Holds exactly the same string as GET_USERTASKPACKAGELISTPAGE_PATH near the end of the class.
     * They are two separate constants, so editing one leaves the other pointing at the old path.
     */
    public static final String GET_AUDITLISTPAGE_PATH = "/userTagTaskPackageApp/getUserTaskPackageListPage";
    /**
     * Path on the userTagTaskPackageApp controller, like the task package list, detail, submit and
     * cancel paths.
     */
    public static final String ADD_IS2USERTASKPACKAGE_PATH = "/userTagTaskPackageApp/isAdd2UserTaskPackage";
    /**
     * 1查看用户任务包—文件，请求参数:userid，sessionid，taskpkgid：要查看包明细的原包id
     */
    public static final String GET_USERTASKPACKAGEDETAILPAGE_PATH = "/userTagTaskPackageApp/getUserTaskPackageDetailPage";
    /**
     * 1用户账户申请提现
     */
    public static final String ADD_APPLYCASH_PATH = "/UserCashDetailApp/applyCash";
    /**
     * 1用户账户提现详情列表（id、提现金额、申请日期、状态、处理日期）
     */
    public static final String GET_CASHLIST_PATH = "/UserCashDetailApp/getCashList";
    /**
     * Same string as GET_USERTASKPACKAGEDETAILPAGE_PATH, so the request parameters documented on
     * that constant (userid, sessionid, taskpkgid) describe this path too.
     */
    public static final String GET_AUDITDETAILPAGE_PATH = "/userTagTaskPackageApp/getUserTaskPackageDetailPage";
    /**
     * Detail page on the same settle controller as GET_USERSETTLELIST_PATH below.
     */
    public static final String GET_USERSETTLEDETAIL_PATH = "/userTagTaskPackageSettleApp/getUserTagTaskPackageSettleDetailPage";
    /**
     * Path on the examTagImageApp controller, shared with GET_EXAMTAGTAGTASKPAGE_PATH.
     */
    public static final String CHECK_EXAMTAGTASKSTATUS_PATH = "/examTagImageApp/checkUserExamImagTagTaskStatus";
    public static final String GET_CLIENTASKCENTER_PATH = "/clientAskCenterApp/commuityPage";
    /**
     * The list path of this controller; GET_TAGIMAGECOLLECTIONTIEMLIST_PATH below is the item list
     * on the same controller.
     */
    public static final String GET_TAGIMAGECOLLECTIONLIST_PATH = "/tagImageCollectionUserRecordApp/getTagImageCollectionList";
    /**
     * 1考试任务接口—文件
     */
    public static final String GET_EXAMTAGTAGTASKPAGE_PATH = "/examTagImageApp/getExamImageTagTaskResultListPage";
    public static final String GET_TAGIMAGECOLLECTIONTIEMLIST_PATH = "/tagImageCollectionUserRecordApp/getTagImageCollectionItemList";
    public static final String GET_USERSETTLELIST_PATH = "/userTagTaskPackageSettleApp/getUserTagTaskPackageSettleListPage";
    /**
     * This path and GET_AUDITCOMPLETEDPACKAGE_PATH two lines below differ only in the method
     * segment.
     */
    public static final String GET_AUDITUNSTARTPACKAGE_PATH = "/auditUserTagTaskPackageApp/getUnStartedAuditUserTaskPackageListPage";
    /**
     * Path on tagImageUncatalogApp, the same controller as the single-image, next-image and
     * save-record paths.
     */
    public static final String GET_IMAGEUNCATALOG_PATH = "/tagImageUncatalogApp/getImageUncatalog";
    public static final String GET_AUDITCOMPLETEDPACKAGE_PATH = "/auditUserTagTaskPackageApp/getCompletedAuditUserTaskPackageListPage";
    public static final String GET_TEST_PATH = "/Test1/list";
    /**
     * 用户账户升值到vip或者升级vip会员
     */
    public static final String GET_SHOWVIPBASEINFO_PATH = "/userBaseInfoApp/showVipBaseInfoPage";
    /**
     * 得到用户银行卡列表
     */
    public static final String GET_BANKCARDLIST_PATH = "/UserCardInfoApp/getUserBankCardList";
    /**
     * 添加用户银行卡
     */
    public static final String ADD_BANKCARD_PATH = "/UserCardInfoApp/addBankCard";
    /**
     * 添加用户银行卡2
     */
    public static final String ADD_UPLOADBANKCARDIMG_PATH = "/userCardInfoApp/uploadBankCardImg";
    /**
     * 删除用户银行卡
     */
    public static final String GET_DELETEBANKCARD_PATH = "/UserCardInfoApp/deleteBankCard";
    /**
     * 添加用户银行卡信息
     */
    public static final String ADD_BANKCARDPAGE_PATH = "/UserCardInfoApp/addBankCardPage";
    /**
     * A further UserCardInfoApp path, next to the bank card and income paths around it.
     */
    public static final String GET_USERAUTHINFOANDBANLANCE_PATH = "/UserCardInfoApp/getUserAuthInfoAndBanlance";
    /**
     * 得到代申请或者已申请
     */
    public static final String GET_WINCOMEPAGE_PATH = "/UserCardInfoApp/wIncomePage";
    /**
     * 通过商家id与手机号得到用户是否注册还是后台绑定商家id得到用户信息
     */
    public static final String GET_BINDJDPINWITHMPHONE_PATH = "/authApp/bandJdpinWithMphone";
    /**
     * Path on authApp, like the register, sign-in, sign-out and bind paths.
     */
    public static final String GET_LOGINWITHJDPIN_PATH = "/authApp/loginWithJDPin";
    public static final String GET_PUBLICUSERBASEINFO_PATH = "/publicUserBaseInfoApp/noAuthUserShowQRCodePage";
    /**
     * 标签首页banner
     */
    public static final String GET_APPBANNERDATA_PATH = "/appIndexPageApp/getAppBannerData";
    /**
     * 1 标签首页快报接口
     */
    public static final String GET_KUAIBAO_PATH = "/appIndexPageApp/getAppNewsView";
    public static final String GET_ASKQUESTBYUSER_PATH = "/askQuestListApp/userAskAnsew";
    public static final String GET_ASKQUESTIONLIST_PATH = "/publicAskQuestListApp/noAuthGetAskQustListOfHot";

    /**
     * 1获取用户应该实名认证的信息
     */
    public static final String GET_USERBASEINFO_PATH = "/userBaseInfoApp/getUserBaseInfo";
    /**
     * 1快报的列表的展示
     */
    public static final String GET_KUAIBAOPAGE_PATH = "/newsViewApp/getAppNewsPage";
    /**
     * One of three paths on userLoginQrcodeApp, along with the grant and scan status paths that
     * follow.
     */
    public static final String GET_CANCELPCLOGINWITHCODE_PATH = "/userLoginQrcodeApp/cancelPCLoginWithCode";
    /**
     * 1手机端扫描二维码后发起请求，标记这个登录记录是我给你授权让你登录的。
     */
    public static final String GET_GRANTPCLOGINWITHCODE_PATH = "/userLoginQrcodeApp/grantPCLoginWithCode";
    /**
     * 1用户扫描二维码后判断是否存在这一二位码
     */
    public static final String GET_SCANQRCODESTATUS_PATH = "/userLoginQrcodeApp/scanQRCodeStatus";
    /**
     * This path and the one below share the userGiftPackageApp controller.
     */
    public static final String GET_USERGIFTPACKAGESTATUS_PATH = "/userGiftPackageApp/getUserGiftPackageStatus";
    public static final String GET_USERGIFTPACKAGELISTPAGE_PATH = "/userGiftPackageApp/getUserGiftPackageListPage";
    /**
     * 服务协议
     */
    public static final String GET_SERVICEAGREEMENT_PATH = "/H5/protocol/service.html";
    /**
     * 验证服务协议
     */
    public static final String GET_AUTHAGREEMENT_PATH = "/H5/protocol/auth.html";
    /**
     * 在线客服
     */
    public static final String GET_KEFU_PATH = "/H5/feedback/kefu.html";
    /**
     * 1用户账户余额获取 用户账户余额实时查询（包括提现中金额）->注册时创建):
     */
    public static final String GET_USERBALANCELIST_PATH = "/UserBalanceApp/getUserBanlanceList";
    /**
     * 用户账户余额（可提现境内金额相加）
     */
    public static final String GET_USERBALANCE_PATH = "/UserBalanceApp/getUserBalanceByUID";
    /**
     * 个人隐私
     */
    public static final String GET_PRIVACYAGREEMENT_PATH = "/H5/protocol/Privacy.html";
    /**
     * 1信用积分调用
     */
    public static final String GET_CREDIT_PATH = "/H5/AppBannerView/xinyong.html";
    /**
     * 1消息管理
     */
    public static final String GET_APPMESSAGEPAGE_PATH = "/userNoticeApp/getAppMessagePage";
    /**
     * Sits on a different controller segment from GET_USERPOINTLIST_PATH further down, which is
     * spelled with a capital U.
     */
    public static final String GET_USERPOINT_PATH = "/userPointApp/getUserPoint";
    /**
     * 1常见的问题
     */
    public static final String GET_QUESTION_PATH = "/H5/AskQuestList/question.html";
    /**
     * 用户协议
     */
    public static final String GET_USERAGREEMENT_PATH = "/H5/protocol/user.html ";
    /**
     * 1任务调度获取当前单
     */
    public static final String GET_USERDISPATCHORDER_PATH = "/DispatchUserTaskOrderApp/getLastUserDispatchOrder";
    /**
     * 1得到用户的审核员时间预约的情况
     */
    public static final String GET_APPOINTMENTSTATICS_PATH = "/userAppointmentOrderApp/getTaskAppointmentStatics";
    /**
     * 1分单页面
     */
    public static final String GET_USERDISPATCHORDERLIST_PATH = "/DispatchUserTaskOrderApp/getUserDispatchOrderListPage";
    /**
     * 1创建审核订单
     */
    public static final String GET_USERAPPIONTMENTTASK_PATH = "/userAppointmentOrderApp/userAppiontmentTask";
    /**
     * 1领取订单
     */
    public static final String GET_USERRECEIVEDISPATCHORDER_PATH = "/dispatchUserTaskOrderApp/userRecivierDispatchOrder";
    /**
     * 1商家发布任务列表
     */
    public static final String GET_MYREALSETASKLISTPAGE_PATH = "/userPostTaskApp/getMyRealseTaskListPage";
    /**
     * 1获取打印复网上商标查询
     */
    public static final String GET_PRINTIMAGELIST_PATH = "/tagPrintImageCatalogingUserRecordApp/getUserTagPrintImageCatalogingList";
    /**
     * Another auditUserTagTaskPackageApp path, like the unstarted and completed list paths.
     */
    public static final String GET_ISAUDITCHECKING_PATH = "/auditUserTagTaskPackageApp/isTaskPackageChecking";
    /**
     * Path on userPostTaskApp, the same controller as GET_MYREALSETASKLISTPAGE_PATH.
     */
    public static final String GET_POSTTASKPAGE_PATH = "/userPostTaskApp/getPostTaskPage";
    /**
     * 1获取用户是否工作日
     */
    public static final String GET_USERWORKDAY_PATH = "/userBaseInfoApp/getUserWorkDay";
    /**
     * Holds the same string as CANCEL_UNSTARTUSERTAGTASK_PATH, so both names reach one endpoint.
     */
    public static final String DELETE_TASKPACKAGE_PATH = "/userTagTaskPackageApp/cancelUnstartUserTagTask";
    /**
     * Differs from GET_CASHLIST_PATH only by the trailing Page in the method segment.
     */
    public static final String GET_CASHLISTPAGE_PATH = "/UserCashDetailApp/getCashListPage";
    /**
     * Shares its method segment with GET_COLLECTIONDOAUDITIMAGECATALOG_PATH but sits on another
     * controller, so the two strings differ.
     */
    public static final String GET_DOAUDITIMAGECATALOG_PATH = "/auditImageCatalogApp/doAuditImageCatalogPage";
    public static final String GET_USERPOINTLIST_PATH = "/UserPointApp/getUserPointRecordList";
    /**
     * Same value as GET_AUDITLISTPAGE_PATH. It is the paged form of GET_USERTASKPACKAGELIST_PATH,
     * whose note lists the status and offset parameters.
     */
    public static final String GET_USERTASKPACKAGELISTPAGE_PATH = "/userTagTaskPackageApp/getUserTaskPackageListPage";
    public static final String SAVE_CATALOGIMAGERECORD_PATH = "/tagImageUncatalogApp/saveUserCatalogeImageRecod";
    /**
     * Update path on the same userBaseInfoApp controller as GET_USERBASEINFO_PATH,
     * GET_SHOWVIPBASEINFO_PATH and GET_USERWORKDAY_PATH.
     */
    public static final String UPDATA_USERBASEINFO_PATH = "/userBaseInfoApp/updateUserBaseInfo";
}
