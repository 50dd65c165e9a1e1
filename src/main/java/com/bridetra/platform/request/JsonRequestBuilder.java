/*
 * Builds JSON request bodies and returns them as strings. Most builders start from a set of
 * device, app and session fields gathered by buildBaseParams, then add a "tag" sent as a string,
 * plus fields for that call, and serialize the result. A second group starts from the signed-in
 * user's fields gathered by buildSessionParams. Three state builders start from an empty object.
 * Every public builder returns null when it catches an exception, so callers must check for null.
 * Both private helpers store each new object in a field before returning it, and the builder then
 * extends that same object.
 */
package com.bridetra.platform.request;

import com.baidu.bdgame.sdk.obf.j;
import com.baidu.mtjstatsdk.StatSDKService;
import com.baidu.platformsdk.BDPlatformUser;
import com.bridetra.platform.PlatformManager;
import com.bridetra.platform.net.NetworkUtil;
import com.bridetra.platform.util.AppUtil;
import com.bridetra.platform.util.DeviceUtil;
import com.bridetra.platform.util.Logger;
import com.bridetra.platform.util.PreferenceUtil;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonRequestBuilder{
    /**
     * The logger is named after the runtime class and is used in most catch blocks to write one
     * debug line next to the printed stack trace.
     */
    private Logger logger = Logger.getLogger(this.getClass().getName());
    /**
     * Holds the object from the latest buildBaseParams call. Each call replaces it with a new one,
     * so keys added for one request never carry into the next.
     */
    private JSONObject baseParams = null;
    /**
     * Holds the object from the latest buildSessionParams call. Like baseParams, it is replaced on
     * every call, never reused.
     */
    private JSONObject sessionParams = null;
    
    /**
     * Each call re-reads the connection type, the app id and key from PlatformManager, the device
     * identifiers and a stored session id. Values therefore match the current state, such as a
     * changed connection type, rather than a cached copy.
     */
    private JSONObject buildBaseParams() throws JSONException {
        NetworkUtil connectInfo = new NetworkUtil();
        baseParams = new JSONObject();
    
        String connectType = connectInfo.getConnectType();
        String appId = PlatformManager.getInstance().getAppId();
        String appKey = PlatformManager.getInstance().getAppKey();
        String imei = DeviceUtil.getImei();
        
        // "os" joins the prefix and the release with no separator, so a release of "9" gives
        // "android9".
        baseParams.put("version", "2.2.0");  
        baseParams.put("ua", android.os.Build.MODEL);
        baseParams.put("os", "android" + android.os.Build.VERSION.RELEASE);
        baseParams.put("gameversion", AppUtil.getGameVersion());
        baseParams.put("channel", AppUtil.getChannel());
        baseParams.put("connecttype", connectType);
        baseParams.put("imei", imei);
        baseParams.put("appid", appId);
        baseParams.put("appkey", appKey);
        // In org.json, putting a null value removes the key instead of storing JSON null, so
        // "app_secret" never appears in the output. The same happens for any String argument of a
        // builder below that is passed as null: its key is simply absent.
        baseParams.put("app_secret", null);
        // The stored session id is read from preferences under the key "91sessionId".
        // buildStatisticsRequest overwrites it when it finds a user.
        baseParams.put("sessionid", 
                PreferenceUtil.getInstance(PlatformManager.getInstance().getContext()).getString("91sessionId"));            
        baseParams.put("udid", DeviceUtil.getUdid());
        baseParams.put("androidid", DeviceUtil.getAndroidId());
        baseParams.put("ipaddress", AppUtil.getIpAddress());
        // The cuid is fetched from StatSDKService with the PlatformManager context on every call.
        // Like the other lookups, it is not cached between requests.
        baseParams.put("bdcuid", StatSDKService.getCuid(PlatformManager.getInstance().getContext()));
            
        return baseParams;
    }
    
    /**
     * This is the base params plus only the tag. Tags are turned into strings with String.valueOf,
     * so 60 is sent as "60", while other ints in later builders, such as the welfare "type", stay
     * JSON numbers.
     */
    public String buildStatusRequest() {
        String statusJson = null;
    
        try {
            JSONObject json = buildBaseParams();
            json.put("tag", String.valueOf(60));
            statusJson = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            logger.d(e.toString());
        }
        return statusJson;
    }
    
    public String buildFeedbackRequest(String type, String question,
            String phone, String logintype) {
        String statusJson = null;
    
        try {
            JSONObject json = buildBaseParams();
            json.put("tag", String.valueOf(61));
            json.put("type", type);
            json.put("question", question);
            json.put("phone", phone);
            json.put("logintype", logintype);
            statusJson = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            logger.d(e.toString());
        }
        return statusJson;
    }
    
    /**
     * The tag and the statistics fields are added only when a context exists and the user lookup
     * returns non-null. Otherwise the result is the bare base params with no "tag" at all. When a
     * user is found, its uid replaces the "sessionid" read from preferences.
     */
    public String buildStatisticsRequest (String statisticsId){
        String request = null;
        try{
            JSONObject json = buildBaseParams();
            BDPlatformUser bdUser = null;
            String sessionId = null;
            if(PlatformManager.getInstance().getContext() != null){
                j apiManager = j.a();
                bdUser = (BDPlatformUser) apiManager.g(PlatformManager.getInstance().getContext());
                if(bdUser != null){
                    sessionId = bdUser.getUid();
                    json.put("tag", String.valueOf(104));
                    json.put("sessionid", sessionId);
                    json.put("statisticsid", statisticsId);
                    // This null check runs after the "sessionid" put. So a null uid removes
                    // "sessionid" from the output entirely, while "userid" is still sent as an
                    // empty string.
                    if (sessionId == null){
                        sessionId  = "";
                    }
                    json.put("userid", sessionId);
                    json.put("product_key", "opengame");
                }
            }
            request = json.toString();
        }catch(JSONException ex){
            ex.printStackTrace();
            logger.d(ex.toString());
        }
        return request;
    }
    
    /**
     * The int logintype is sent as its decimal string, so 2 becomes "2", unlike
     * buildThirdPartyLoginRequest, which takes the login type as a String already.
     */
    public String buildLoginRequest(int logintype, 
        String baiduToken, String baidu91sessionId) {
        String statusJson = null;

        try {
            JSONObject json = buildBaseParams();
            json.put("tag", String.valueOf(103));
            json.put("logintype", String.valueOf(logintype));
            json.put("baidu91token", baiduToken);
            json.put("baidu91sessionid", baidu91sessionId);
            statusJson = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            logger.d(e.toString());
        }
        return statusJson;
    }
    
    /**
     * Unlike the tagged builders, the three state builders start from an empty object with no
     * device or app fields. On failure they only print the stack trace and write no log line. The
     * state_code value stays a JSON number.
     */
    public String buildStateUserRequest(int stateCode, String userId, 
            String userName, String sessionId){
        String request = null;
        JSONObject json = null;
        
        try{
            json = new JSONObject();
            json.put("state_code", stateCode);
            json.put("user_id", userId);
            json.put("user_name", userName);
            json.put("user_sessionid", sessionId);
            request = json.toString();
        }catch(JSONException e){
            e.printStackTrace();
        }
        
        return request;
    }
    
    /**
     * Only "state_code" is sent. For example, 1 serializes as {"state_code":1}.
     */
    public String buildStateRequest(int stateCode){
        String request = null;
        JSONObject json = null;
        try{
            json = new JSONObject();
            json.put("state_code", stateCode);
            request = json.toString();
        }catch(JSONException e){
            e.printStackTrace();
        }
        
        return request;
    }
    
    /**
     * Same shape as buildStateRequest, but the value goes under "init_state", so {"init_state":1}
     * for 1.
     */
    public String buildInitStateRequest(int stateCode){
        String request = null;
        JSONObject json = null;
        try{
            json = new JSONObject();
            json.put("init_state", stateCode);
            request = json.toString();
        }catch(JSONException e){
            e.printStackTrace();
        }
        
        return request;
    }
    
    /**
     * Both user ids go under fixed keys that the message builders below reuse. A null id removes
     * its key instead of sending null.
     */
    public String buildBindUserRequest(String bdUserId, String dkUserId){
        String request = null;
        
        try {
            JSONObject json = buildBaseParams();
            json.put("tag", String.valueOf(16));
            json.put("bduserid", bdUserId);
            json.put("dkuserid", dkUserId);
            request = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            logger.d(e.toString());
        }       
        
        return request;
    }
    
    public String buildMessageReadRequest(String messageId, String dkUserId){
        String request = null;
        
        try {
            JSONObject json = buildBaseParams();
            json.put("tag", String.valueOf(15));
            json.put("dkuserid", dkUserId);
            json.put("messageid", messageId);
            request = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            logger.d(e.toString());
        }       
        
        return request;
    }
    
    /**
     * pageIndex and messageCount are Strings, so they are sent as JSON strings, such as "1", not
     * as numbers.
     */
    public String buildPageMessageCountRequest(String pageIndex,
            String messageCount, String bdUserId, String dkUserId){
        String request = null;
        
        try {
            JSONObject json = buildBaseParams();
            json.put("tag", String.valueOf(12));
            json.put("bduserid", bdUserId);
            json.put("dkuserid", dkUserId);
            json.put("pageid", pageIndex);
            json.put("msgcount", messageCount);
            request = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            logger.d(e.toString());
        }       
        
        return request;
    }
    
    /**
     * The page builders differ only by tag, and some also by which of their two fields they carry.
     * Every tag value in this class is different, so the tag alone tells two requests apart even
     * when their fields match.
     */
    public String buildPageTokenRequest(String pageIndex, String baiduToken){
        String request = null;
        
        try {
            JSONObject json = buildBaseParams();
            json.put("tag", String.valueOf(65));
            json.put("pageid", pageIndex);
            json.put("baidu91token", baiduToken);
            request = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            logger.d(e.toString());
        }       
        
        return request;
    }
    
    public String buildPageDeleteRequest(String pageIndex, String baiduToken){
        String request = null;
        
        try {
            JSONObject json = buildBaseParams();
            json.put("tag", String.valueOf(66));
            json.put("baidu91token", baiduToken);
            json.put("pageid", pageIndex);
            request = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            logger.d(e.toString());
        }       
        
        return request;
    }

    public String buildTokenRequest(String baiduToken){
        String request = null;
        
        try {
            JSONObject json = buildBaseParams();
            
            json.put("tag", String.valueOf(67));
            json.put("baidu91token", baiduToken);
            request = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            logger.d(e.toString());
        }       
        
        return request;
    }
    
    /**
     * The action, status and query builders put the same two fields in the same order. Only their
     * tags, 71, 72 and 73, set them apart.
     */
    public String buildPageActionRequest(String pageIndex, String baiduToken){
        String request = null;
        
        try {
            JSONObject json = buildBaseParams();
            
            json.put("tag", String.valueOf(71));
            json.put("baidu91token", baiduToken);
            json.put("pageid", pageIndex);
            request = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            logger.d(e.toString());
        }       
        
        return request;
    }
    
    public String buildPageStatusRequest(String pageIndex, String baiduToken){
        String request = null;
        
        try {
            JSONObject json = buildBaseParams();
            
            json.put("tag", String.valueOf(72));
            json.put("baidu91token", baiduToken);
            json.put("pageid", pageIndex);
            request = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            logger.d(e.toString());
        }       
        
        return request;
    }
    
    public String buildPageQueryRequest(String pageIndex, String baiduToken){
        String request = null;
        
        try {
            JSONObject json = buildBaseParams();
            
            json.put("tag", String.valueOf(73));
            json.put("baidu91token", baiduToken);
            json.put("pageid", pageIndex);
            request = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            logger.d(e.toString());
        }       
        
        return request;
    }
    
    public String buildTokenQueryRequest(String baiduToken){
        String request = null;
        
        try {
            JSONObject json = buildBaseParams();
            
            json.put("tag", String.valueOf(69));
            json.put("baidu91token", baiduToken);
            request = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            logger.d(e.toString());
        }       
        
        return request;
    }

    public String buildTokenInfoRequest(String baiduToken){
        String request = null;
        
        try {
            JSONObject json = buildBaseParams();
            
            json.put("tag", String.valueOf(74));
            json.put("baidu91token", baiduToken);
            request = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            logger.d(e.toString());
        }       
        
        return request;
    }
    /**
     * This builder catches Exception rather than only JSONException. So a runtime failure inside
     * buildBaseParams also ends in a null return here. "type" is put as an int and stays a JSON
     * number.
     */
    public String buildWelfareRequest(String messageId,
            String dkUserId, int type, String welfareInfo){
        String request = null;
        
        try {
            JSONObject json = buildBaseParams();
            json.put("tag", String.valueOf(58));
            json.put("messageid", messageId);
            json.put("dkuserid", dkUserId);
            json.put("type", type);
            json.put("welfareinfo", welfareInfo);
            request = json.toString();
        } catch (Exception e) {
            e.printStackTrace();
            logger.d(e.toString());
        }       
        
        return request;
        
    }
        
    /**
     * The account info and account detail builders send only the base params and a tag, 43 and 44,
     * with no extra fields.
     */
    public String buildAccountInfoRequest(){
        String request = null;
        
        try {
            JSONObject json = buildBaseParams();
            
            json.put("tag", String.valueOf(43));
            request = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            logger.d(e.toString());
        }       
        
        return request;
    }
    
    public String buildAccountDetailRequest(){
        String request = null;
        
        try {
            JSONObject json = buildBaseParams();
            
            json.put("tag", String.valueOf(44));
            request = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            logger.d(e.toString());
        }       
        
        return request;
    }
    
    /**
     * Looks up the current user through j.a().g with the PlatformManager context. It then copies
     * that user's session, account and display fields, plus the "dkuserid" string stored in
     * preferences. The result has no device fields and no tag. Only JSONException is declared, and
     * each caller catches only that.
     */
    private JSONObject buildSessionParams() throws JSONException{
        sessionParams = new JSONObject();
        
        j apiManager = j.a();
        BDPlatformUser bdUser = (BDPlatformUser) apiManager.g
                        (PlatformManager.getInstance().getContext());
                
        sessionParams.put("sessionid", bdUser.getBaiduBDUSS());
        sessionParams.put("duokuid", PreferenceUtil.getInstance(PlatformManager.getInstance().getContext()).getString(
                "dkuserid"));
        sessionParams.put("uid", bdUser.getBaiduOAuthUid());
        sessionParams.put("uname", bdUser.getBaiduAccountName());
        sessionParams.put("displayname", bdUser.getDisplayName());
        
        return sessionParams;
        
    }
    /**
     * Starts from the session params, not the base params. Keys are sent exactly as written:
     * cardtype goes under "quarry" and product under "cost", both as JSON numbers. Renaming a key
     * changes the request the receiver sees.
     */
    public String buildLotteryRequest(int cardtype,
            String lotteryId, String cardId, String cardTitle, int product){
        String request = null;
        
        try {
            JSONObject json = buildSessionParams();
            
            json.put("quarry", cardtype);
            json.put("lottaryid", lotteryId);
            json.put("cardid", cardId);
            json.put("title", cardTitle);
            json.put("cost", product);
            
            request = json.toString();
            
        } catch (JSONException e) {
            e.printStackTrace();
            logger.d(e.toString());
        }       
        
        return request;
    }
    /**
     * Adds one id to the session params. buildGiftbagRequest below follows the same pattern with
     * its own key.
     */
    public String buildActivityRequest(String activityId){
        String request = null;
        
        try {
            JSONObject json = buildSessionParams();
            
            json.put("gameActivityId", activityId);
            
            request = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            logger.d(e.toString());
        }       
        
        return request;
    }
    
    public String buildGiftbagRequest(String giftbagId){
        String request = null;
        
        try {
            JSONObject json = buildSessionParams();
            
            json.put("giftbagId", giftbagId);
            
            request = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            logger.d(e.toString());
        }       
        
        return request;
    }
    
    /**
     * All three game fields are Strings, so any that is null is left out rather than sent as JSON
     * null.
     */
    public String buildGameInfoRequest(String gameId, String gameName, String packageName){
        String request = null;
        
        try {
            JSONObject json = buildSessionParams();
            json.put("gameid", gameId);
            json.put("gamename", gameName);
            json.put("packagename", packageName);
            request = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            logger.d(e.toString());
        }       
        
        return request;
    }
    /**
     * Serializes the session params with nothing added. This makes it the smallest of the
     * session-based requests.
     */
    public String buildSessionRequest(){
        String request = null;
        
        try {
            JSONObject json = buildSessionParams();
            
            request = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            logger.d(e.toString());
        }       
        
        return request;
    }

    /**
     * "identifytype" is fixed at the JSON number 1. On failure only the log line is written, with
     * no stack trace.
     */
    public String buildIdentifyRequest(String identifyname,
            String identifyNumber) {
        String request = null;
        try{
            JSONObject json = buildBaseParams();
            
            json.put("tag", String.valueOf(47));
            json.put("identifyname", identifyname);
            json.put("identifynumber", identifyNumber);
            json.put("identifytype", 1);
            
            request = json.toString();
        }catch(JSONException e){
            logger.d(e.toString());
        }
        return request;
    }

    /**
     * The tag 9150 goes through the same string conversion as the others, so it is sent as "9150".
     * All three arguments are Strings, and a null one drops its key.
     */
    public String buildThirdPartyLoginRequest(String userId, String loginType,
            String accessToken) {
        String request = null;
        try{
            JSONObject json = buildBaseParams();
            
            json.put("tag", String.valueOf(9150));
            json.put("userid", userId);
            json.put("logintype", loginType);
            json.put("accesstoken", accessToken);
            
            request = json.toString();
        }catch(JSONException e){
            e.printStackTrace();
            logger.d(e.toString());
        }
        return request;
    }

}
