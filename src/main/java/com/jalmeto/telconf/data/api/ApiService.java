/*
 * Declares the HTTP endpoints that the app calls on its conference server, as a Retrofit
 * interface. Each method's annotation gives the HTTP verb and a path, resolved against the base
 * URL of the Retrofit instance that builds the interface. Most calls are POSTs: they serialise a
 * request object from the request package as the body and return an RxJava Observable of
 * BaseHttpResult. The result is typed by its expected payload, or left raw where only success or
 * failure matters. By path prefix, the calls cover login and session, conference scheduling and
 * notices, dictionary lists, monitoring of a running conference, the phone book and the blacklist
 * query.
 */
package com.jalmeto.telconf.data.api;

import com.jalmeto.telconf.data.entity.request.AddPartyRequest;
import com.jalmeto.telconf.data.entity.request.AlterPartyRequest;
import com.jalmeto.telconf.data.entity.request.AppConferenceCountRequest;
import com.jalmeto.telconf.data.entity.request.AppConferenceQueryRequest;
import com.jalmeto.telconf.data.entity.request.AppConferenceRequest;
import com.jalmeto.telconf.data.entity.request.BaseMonitorRequest;
import com.jalmeto.telconf.data.entity.request.BatchAddressBookRequest;
import com.jalmeto.telconf.data.entity.request.BatchDialOutRequest;
import com.jalmeto.telconf.data.entity.request.BatchPartyRequest;
import com.jalmeto.telconf.data.entity.request.BatchRemovePartyRequest;
import com.jalmeto.telconf.data.entity.request.ConfRequest;
import com.jalmeto.telconf.data.entity.request.HangHupPartyRequest;
import com.jalmeto.telconf.data.entity.request.IdRequest;
import com.jalmeto.telconf.data.entity.request.LockRequest;
import com.jalmeto.telconf.data.entity.request.LoginRequest;
import com.jalmeto.telconf.data.entity.request.MuteConfRequest;
import com.jalmeto.telconf.data.entity.request.MutePartyRequest;
import com.jalmeto.telconf.data.entity.request.NonAttendRequest;
import com.jalmeto.telconf.data.entity.request.NoticeRequest;
import com.jalmeto.telconf.data.entity.request.QueryPhoneBookGroupPageRequest;
import com.jalmeto.telconf.data.entity.request.QueryPhoneBookPageRequest;
import com.jalmeto.telconf.data.entity.request.QuickLoginRequest;
import com.jalmeto.telconf.data.entity.request.RecordRequest;
import com.jalmeto.telconf.data.entity.response.AcmCustomerConfigDTO;
import com.jalmeto.telconf.data.entity.response.AppConferenceDTO;
import com.jalmeto.telconf.data.entity.response.AppConferenceNoticePreviewResponse;
import com.jalmeto.telconf.data.entity.response.AppConferenceResponse;
import com.jalmeto.telconf.data.entity.response.BasicClientVersionDTO;
import com.jalmeto.telconf.data.entity.response.BlackResponse;
import com.jalmeto.telconf.data.entity.response.ChannelInfoResponse;
import com.jalmeto.telconf.data.entity.response.ConferenceListResponse;
import com.jalmeto.telconf.data.entity.response.GroupListResponse;
import com.jalmeto.telconf.data.entity.response.ListBoxVO;
import com.jalmeto.telconf.data.entity.response.LoginResponse;
import com.jalmeto.telconf.data.entity.response.MonitorConferenceResponse;
import com.jalmeto.telconf.data.entity.response.PartyLimitResponse;
import com.jalmeto.telconf.data.entity.response.PartyResponse;
import com.jalmeto.telconf.data.entity.response.PhoneBookSingleResponse;
import com.jalmeto.telconf.data.entity.response.QueryPhoneBookPageResponse;
import com.jalmeto.telconf.data.entity.response.UserVO;
import com.qunxun.baselib.net.BaseHttpResult;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * A method with no parameter, such as logout, getUser or getPartyLimit, sends a POST with no body.
 * Two calls differ from the rest. getCheckCode returns a plain Call of ResponseBody, so the caller
 * must execute or enqueue it, read the raw bytes and close the body. getAcmClientChannel is a GET
 * that sends billingCode as a query parameter. Observable return types need an RxJava 2 call
 * adapter registered on the Retrofit builder, and each subscription sends a new request.
 * BaseMonitorRequest serves as the body for both overConf and attendance.
 */
public interface ApiService {

    /**
     * 新用户登录
     */
    @POST("v1/login")
    Observable<BaseHttpResult<LoginResponse>> login(@Body LoginRequest loginRequest);

    /*
     * 用户登录
     * */
    @POST("v1/quicklogin")
    Observable<BaseHttpResult<LoginResponse>> quickLogin(@Body QuickLoginRequest loginRequest);

    /*
     * 用户注销
     * */
    @POST("v1/logout")
    Observable<BaseHttpResult> logout();

    /**
     * 查询验证码是否可以显示
     * */
    @POST("checkcode/v1/isshow")
    Observable<BaseHttpResult> isShowCheckCode();

    /**
     * 获取验证码
     * */
    @GET("checkcode/v1/get")
    Call<ResponseBody> getCheckCode();

    /**
     * 查询当前最新版本
     * */
    @POST("versioninfo/v1/getNewVersion")
    Observable<BaseHttpResult<BasicClientVersionDTO>> getNewVersion();

    /**
     * 条件查询会议列表
     * */
    @POST("appconference/v1/querypage")
    Observable<BaseHttpResult<ConferenceListResponse>> queryConferenceList(@Body AppConferenceQueryRequest queryRequest);

    /**
     * 创建会议
     * */
    @POST("appconference/v1/save")
    Observable<BaseHttpResult<AppConferenceResponse>> saveConference(@Body AppConferenceRequest request);

    /**
     * 根据id删除会议
     * */
    @POST("appconference/v1/delete")
    Observable<BaseHttpResult> deleteConference(@Body IdRequest request);

    /**
     * 根据id查询会议
     * */
    @POST("appconference/v1/showbyid")
    Observable<BaseHttpResult<AppConferenceDTO>> showConferenceById(@Body IdRequest request);

    /**
     * 根据id重新发送邮件或短信通知
     * */
    @POST("appconference/v1/againnotice")
    Observable<BaseHttpResult> againnoticeConference(@Body IdRequest request);

    /**
     * 根据id预览通知
     * */
    @POST("appconference/v1/noticepreview")
    Observable<BaseHttpResult<AppConferenceNoticePreviewResponse>> noticePreview(@Body IdRequest request);

    /**
     * 根据ID，发送邮件或短信通知
     * */
    @POST("appconference/v1/notice")
    Observable<BaseHttpResult> noticeConference(@Body NoticeRequest request);

    /**
     * 获取客户配置
     * */
    @POST("appconference/v1/getConferenceConfig")
    Observable<BaseHttpResult<AcmCustomerConfigDTO>> getConferenceConfig();

    /**
     * 获取可用周期
     * */
    @POST("dictionary/v1/thisweeklist")
    Observable<BaseHttpResult<List<ListBoxVO>>> getThisWeekList();

    /**
     * 获取时区
     * */
    @POST("dictionary/v1/zonelist")
    Observable<BaseHttpResult<List<ListBoxVO>>> zoneList();

    /**
     * 高级选项默认值
     * */
    @POST("dictionary/v1/advancelist")
    Observable<BaseHttpResult<List<ListBoxVO>>> advanceList();

    /**
     * 判断该用户在时间范围内哪一天有会议
     * */
    @POST("appconference/v1/hasconferencebetweendate")
    Observable<BaseHttpResult<Map<String, String>>> hasConferenceBetween(@Body AppConferenceCountRequest countRequest);

    /**
     * 根据billingCode查询通道信息
     * */
    @GET("clientChannel/acm")
    Observable<BaseHttpResult<ChannelInfoResponse>> getAcmClientChannel(@Query("billingCode") String billingCode);

    /**
     * 获取用户信息
     * */
    @POST("v1/getUser")
    Observable<BaseHttpResult<UserVO>> getUser();

    /*
     * 查询会议
     * */
    @POST("monitor/v1/queryconf")
    Observable<BaseHttpResult<MonitorConferenceResponse>> queryMonitorConf(@Body ConfRequest request);

    /*
     * 添加与会者
     * */
    @POST("monitor/v1/addparty")
    Observable<BaseHttpResult> addParty(@Body AddPartyRequest request);

    /*
     * 批量添加与会者
     * */
    @POST("monitor/v1/addbatchparty")
    Observable<BaseHttpResult> addBatchParty(@Body BatchPartyRequest request);

    /*
     * 结束会议
     * */
    @POST("monitor/v1/over")
    Observable<BaseHttpResult> overConf(@Body BaseMonitorRequest request);

    /*
     * 静音会议
     * */
    @POST("monitor/v1/muteconf")
    Observable<BaseHttpResult> muteConf(@Body MuteConfRequest request);

    /**
     * 会议录音
     * */
    @POST("monitor/v1/record")
    Observable<BaseHttpResult> record(@Body RecordRequest request);

    /**
     * 静音与会者
     * */
    @POST("monitor/v1/muteparty")
    Observable<BaseHttpResult> muteParty(@Body MutePartyRequest request);

    /**
     * 挂断与会者
     * */
    @POST("monitor/v1/hanghupparty")
    Observable<BaseHttpResult> hangHupParty(@Body HangHupPartyRequest request);

    /**
     * 修改与会者
     * */
    @POST("monitor/v1/alterparty")
    Observable<BaseHttpResult> alterParty(@Body AlterPartyRequest request);

    /**
     * 锁定会议
     * */
    @POST("monitor/v1/lock")
    Observable<BaseHttpResult> lockConf(@Body LockRequest request);

    /**
     * 参会与会者
     * */
    @POST("monitor/v1/attendance")
    Observable<BaseHttpResult<List<PartyResponse>>> attendance(@Body BaseMonitorRequest request);

    /**
     * 未参会与会者
     * */
    @POST("monitor/v1/nonattendance")
    Observable<BaseHttpResult<List<PartyResponse>>> nonattendance(@Body NonAttendRequest request);

    /**
     * 获取通讯清单
     * */
    @POST("phonebook/v1/listQuery")
    Observable<BaseHttpResult<QueryPhoneBookPageResponse>> queryPhoneBookList(@Body QueryPhoneBookPageRequest request);

    /**
     * 批量添加通讯录
     * */
    @POST("monitor/v1/addbatchaddressbooks")
    Observable<BaseHttpResult> addBatchAddressBooks(@Body BatchAddressBookRequest request);

    /**
     * 获取与会者名单
     * */
    @POST("phonebook/v1/listSingleQuery")
    Observable<BaseHttpResult<PhoneBookSingleResponse>> querySinglePhoneBookList(@Body QueryPhoneBookGroupPageRequest request);

    /**
     * 获取通讯录分组
     * */
    @POST("phonebook/v1/listGroupQuery")
    Observable<BaseHttpResult<List<GroupListResponse>>> queryPhoneBookGroupList(@Body QueryPhoneBookPageRequest request);

    /**
     * 批量呼叫
     * */
    @POST("monitor/v1/batchdialout")
    Observable<BaseHttpResult> batchDialOut(@Body BatchDialOutRequest request);

    /**
     * 获取限制
     * */
    @POST("appconference/v1/getPartyLimit")
    Observable<BaseHttpResult<PartyLimitResponse>> getPartyLimit();

    /**
     * 黑名单查询
     * */
    @POST("set/v1/set/black/query")
    Observable<BaseHttpResult<List<BlackResponse>>> blackQuery();

    /**
     * 批量删除与会者
     * */
    @POST("monitor/v1/batchremoveparty")
    Observable<BaseHttpResult> batchRemoveParty(@Body BatchRemovePartyRequest request);
}
