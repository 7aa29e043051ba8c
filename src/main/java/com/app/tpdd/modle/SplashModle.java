/*
 * Holds one process-wide set of app settings as mutable strings, mostly ad placement identifiers,
 * switches, market and region filters, and service addresses, each with a default that applies
 * until a setter replaces it. Callers reach the shared copy through getSplashModle, which builds
 * it on first use and returns that same object afterward, so a value set through it is seen by
 * every later reader of it. Values are stored as given: lists stay as delimited text and counts
 * and switches stay as strings, so any parsing or matching is left to the calling code.
 */
package com.app.tpdd.modle;

import java.util.List;

public class SplashModle {
    /**
     * Shared instance, which stays null until the first getSplashModle call creates it.
     */
    private static SplashModle user;
    /**
     * Switch fields in this block and opena to openi default to the string "0", while downad,
     * marketgood and splautorun hold words such as "close" or "open", so a caller comparing them
     * has to match the convention of the field it reads.
     */
    private String openall="0";
    private String openaddm="0";
    private String openadbb="0";
    private String openadurl="openCSJAD";

    /**
     * Identifiers in this group have their setters and getters at the end of the class and are
     * kept apart from appid and the Q group below.
     */
    private String csjappid="YOUR_CSJ_APP_ID";
    private String csjbannerid="YOUR_CSJ_BANNER_ID";
    private String csjbanneridp="YOUR_CSJ_BANNER_ID_P";
    private String csjinterid="YOUR_CSJ_INTER_ID";
    private String csjinteridkp="YOUR_CSJ_INTER_ID_KP";


    private String appid="YOUR_APP_ID";
    private String bannerid="YOUR_BANNER_ID";
    private String splashid="YOUR_SPLASH_ID";
    private String interid="YOUR_INTER_ID";
    private String nativedtkp="YOUR_NATIVE_DTKP_ID";
    private String nativedtnr="YOUR_NATIVE_DTNR_ID";
    private String nativestxw="YOUR_NATIVE_STXW_ID";



    /**
     * The Q group starts with the same defaults as the unsuffixed group above, but each field has
     * its own setter, so the two groups can differ once either is set.
     */
    private String appidQ="YOUR_APP_ID";
    private String banneridQ="YOUR_BANNER_ID";
    private String splashidQ="YOUR_SPLASH_ID";
    private String interidQ="YOUR_INTER_ID";
    private String nativedtkpQ="YOUR_NATIVE_DTKP_ID";
    private String nativedtnrQ="YOUR_NATIVE_DTNR_ID";
    private String nativestxwQ="YOUR_NATIVE_STXW_ID";

    private String opena="0";
    private String openb="0";
    private String openc="0";
    private String opend="0";
    private String opene="0";
    private String openf="0";
    private String openi="0";
    /**
     * All three ad URLs share one default, so until a setter changes one of them they return equal
     * strings.
     */
    private String adurldm="http://app.dict.baidu.com/dictapp/game/game5";
    private String adurlbb="http://app.dict.baidu.com/dictapp/game/game5";
    private String adurl="http://app.dict.baidu.com/dictapp/game/game5";
    private String gzhurl="https://bucket.example/webtab/mntptabweb.TXT";
    private String downad="close";
    /**
     * Counts are kept as decimal text, so a reader has to parse them; a non-numeric value set here
     * is stored unchecked and only fails where it is parsed.
     */
    private String interidnum="25";
    private String nativeadnum="1";
    private String marketgood="close";
    /**
     * Comma-separated lowercase names with no spaces; this class never splits them, so matching
     * them against a device or market name happens in the caller. closenativead and closebannerad
     * start with identical lists.
     */
    private String closenativead="xiaomi,redmi,vivo,oppo,realme,oneplus,huawei,honor,meizu,samsung,google,nubia,zte,nokia,htc,lg,moto,coolpad,sony";//关闭自有信息流的市场
    private String closebannerad="xiaomi,redmi,vivo,oppo,realme,oneplus,huawei,honor,meizu,samsung,google,nubia,zte,nokia,htc,lg,moto,coolpad,sony";//关闭自有banner的市场
    private String splautorun="open";//开屏自动运行开关
    private String closespashad="google,nubia,zte,nokia,htc,lg,moto,coolpad,sony";//关闭开屏广告
    private String closespashnativead="xiaomi,redmi,google,nubia,zte,nokia,htc,lg,moto,coolpad,sony";//关闭开屏自有信息流
    private String closes51bizhi="google";//屏蔽51壁纸
    private String searchindex="huaban";//选择搜索
    private String searchflurl="http://config.example/tpdq_searchfenleijson.txt";// 搜索图片分类地址
    private String updataurl="http://update.example/allupdata.json";//更新地址
    private String yitusoutuurl="https://pic.sogou.com/pic/index.jsp?v=5";//以图搜图地址
    private String yijianfkurl="https://www.wjx.cn/vm/hMUNn3m.aspx";//意见反馈地址
    /**
     * Mixed list in which the first comma-separated item is a number and the rest are names like
     * those in the close lists above.
     */
    private String version="131,vivo,xiaomi,redmi,honor,huawei";//更新版本
    /**
     * Kept as text like the counts above; the unit is not fixed here and follows from how callers
     * use it.
     */
    private String timectl="600000";//间隔时间（广告）
    /**
     * Space-separated lowercase entries ending in a trailing space; String.split(" ") drops the
     * trailing empty token, and gdcity below has the same layout with Chinese names.
     */
    private String opencity="beijing shanghai tianjin chongqing heilongjiang jilinliaoning neimenggu xinjiang gansu qinghai shanxi ningxiahenan hebei shangdong shanxi anhui hubei hunan jiangxisichuan yunnan guangxi guangdong xizang zhejiang hainan fujian ";//开放地区列表
    private String gdcity="北京市 上海市 天津市 重庆市 黑龙江省 吉林省辽宁省 内蒙古自治区 新疆自治区 甘肃省 青海省 陕西省 宁夏自治区河南省 河北省 山东省 山西省 安徽省 湖北省 湖南省 江西省四川省 云南省 广西自治区 广东省 西藏自治区 浙江省 海南省 福建省 " ;
    /**
     * Has no default, so getArr returns null until setArr runs; after that it returns the very
     * list that was passed in, so changes made through either reference are shared.
     */
    private List<Integer>arr;

    /**
     * Builds a fresh object with all defaults, separate from the shared instance, so settings
     * written to one are not seen through the other.
     */
    public SplashModle() {
    }

    /**
     * Creates the shared instance on the first call and returns that same object on each later
     * call.
     */
    public static SplashModle getSplashModle()
    {
        if(user==null)
            user=new SplashModle();
        return user;
    }

    public String getGdcity() {
        return gdcity;
    }

    public void setGdcity(String gdcity) {
        this.gdcity = gdcity;
    }

    /**
     * Reads opencity even though the name spells Openacity; the matching setter is setOpencity.
     */
    public String getOpenacity(){return opencity;}

    public void setOpencity(String opencity){this.opencity=opencity;}

    /**
     * Returns timectl, and callers must use this exact capitalization, geTtimectl.
     */
    public String geTtimectl(){return timectl;}

    public void setTimectl(String timectl){this.timectl=timectl;}

    public String getVersion(){return version;}

    public void setVersion(String version){this.version=version;}

    public String getUpdataurl(){return updataurl;}

    public void setUpdataurl(String updataurl){this.updataurl= updataurl;}

    public String getYijianfkurl(){return yijianfkurl;}

    public void setYijianfkurl(String yijianfkurl){this.yijianfkurl=yijianfkurl;}

    public String getYitusoutuurl(){return yitusoutuurl;}

    public void setYitusoutuurl(String yitusoutuurl){this.yitusoutuurl=yitusoutuurl;}

    public String getCloses51bizhi(){return  closes51bizhi;}
    public  void  setCloses51bizhi(String closes51bizhi){
        this.closes51bizhi=closes51bizhi;
    }

    public String getSearchindex(){return  searchindex;}

    public  void  setSearchindex(String searchindex){this.searchindex=searchindex;}

    public String getSearchflurl(){return searchflurl;}

    public  void  setSearchflurl(String searchflurl){this.searchflurl=searchflurl;}

    public String getClosespashad(){
        return closespashad;
    }
    public void  setClosespashad(String closespashad){
        this.closespashad=closespashad;
    }

    public String getClosespashnativead(){
        return closespashnativead;
    }
    public void  setClosespashnativead(String closespashnativead){
        this.closespashnativead=closespashnativead;
    }

    public String getSplautorun(){
        return splautorun;
    }
    public  void  setSplautorun(String splautorun){
        this.splautorun=splautorun;
    }

    public String getInteridnum(){
        return  interidnum;
    }
    public  void  setInteridnum(String interidnum){
        this.interidnum=interidnum;
    }
    public String  getNativeadnum(){ return nativeadnum;}
    public  void  setNativeadnum(String nativeadnum){
        this.nativeadnum=nativeadnum;
    }
    public  String  getMarketgood(){
        return marketgood;
    }
    public  void  setMarketgood(String marketgood){
        this.marketgood=marketgood;
    }
    public String getClosenativead(){
        return  closenativead;
    }
    public void  setClosenativead(String closenativead){
        this.closenativead=closenativead;
    }
    public String getClosebannerad(){
        return  closebannerad;
    }
    public void  setClosebannerad(String closebannerad){
        this.closebannerad=closebannerad;
    }
    /**
     * This getter and its setter are named OpenDownad but read and write the field downad.
     */
    public String getOpenDownad(){
        return downad;
    }

    public void setOpenDownad(String openDownad){
        this.downad= openDownad;
    }
    public String getOpenall() {
        return openall;
    }

    /**
     * Like every setter here, stores the argument without checking, so null or an unexpected
     * string replaces the default.
     */
    public void setOpenall(String openall) {
        this.openall = openall;
    }

    public String getOpenaddm() {
        return openaddm;
    }

    public void setOpenaddm(String openaddm) {
        this.openaddm = openaddm;
    }

    public String getOpenadbb() {
        return openadbb;
    }

    public void setOpenadbb(String openadbb) {
        this.openadbb = openadbb;
    }

    public String getOpenadurl() {
        return openadurl;
    }

    public void setOpenadurl(String openadurl) {
        this.openadurl = openadurl;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getBannerid() {
        return bannerid;
    }

    public void setBannerid(String bannerid) {
        this.bannerid = bannerid;
    }

    public String getSplashid() {
        return splashid;
    }

    public void setSplashid(String splashid) {
        this.splashid = splashid;
    }

    public String getInterid() {
        return interid;
    }

    public void setInterid(String interid) {
        this.interid = interid;
    }

    public String getNativedtkp() {
        return nativedtkp;
    }

    public void setNativedtkp(String nativedtkp) {
        this.nativedtkp = nativedtkp;
    }

    public String getNativedtnr() {
        return nativedtnr;
    }

    public void setNativedtnr(String nativedtnr) {
        this.nativedtnr = nativedtnr;
    }

    public String getNativestxw() {
        return nativestxw;
    }

    public void setNativestxw(String nativestxw) {
        this.nativestxw = nativestxw;
    }

    public String getAppidQ() {
        return appidQ;
    }

    public void setAppidQ(String appidQ) {
        this.appidQ = appidQ;
    }

    public String getBanneridQ() {
        return banneridQ;
    }

    public void setBanneridQ(String banneridQ) {
        this.banneridQ = banneridQ;
    }

    public String getSplashidQ() {
        return splashidQ;
    }

    public void setSplashidQ(String splashidQ) {
        this.splashidQ = splashidQ;
    }

    public String getInteridQ() {
        return interidQ;
    }

    public void setInteridQ(String interidQ) {
        this.interidQ = interidQ;
    }

    public String getNativedtkpQ() {
        return nativedtkpQ;
    }

    public void setNativedtkpQ(String nativedtkpQ) {
        this.nativedtkpQ = nativedtkpQ;
    }

    public String getNativedtnrQ() {
        return nativedtnrQ;
    }

    public void setNativedtnrQ(String nativedtnrQ) {
        this.nativedtnrQ = nativedtnrQ;
    }

    public String getNativestxwQ() {
        return nativestxwQ;
    }

    public void setNativestxwQ(String nativestxwQ) {
        this.nativestxwQ = nativestxwQ;
    }

    public String getOpena() {
        return opena;
    }

    public void setOpena(String opena) {
        this.opena = opena;
    }

    public String getOpenb() {
        return openb;
    }

    public void setOpenb(String openb) {
        this.openb = openb;
    }

    public String getOpenc() {
        return openc;
    }

    public void setOpenc(String openc) {
        this.openc = openc;
    }

    public String getOpend() {
        return opend;
    }

    public void setOpend(String opend) {
        this.opend = opend;
    }

    public String getOpene() {
        return opene;
    }

    public void setOpene(String opene) {
        this.opene = opene;
    }

    public String getOpenf() {
        return openf;
    }

    public void setOpenf(String openf) {
        this.openf = openf;
    }

    public String getOpeni() {
        return openi;
    }

    public void setOpeni(String openi) {
        this.openi = openi;
    }

    public String getAdurldm() {
        return adurldm;
    }

    public void setAdurldm(String adurldm) {
        this.adurldm = adurldm;
    }

    public String getAdurlbb() {
        return adurlbb;
    }

    public void setAdurlbb(String adurlbb) {
        this.adurlbb = adurlbb;
    }

    public String getAdurl() {
        return adurl;
    }

    public void setAdurl(String adurl) {
        this.adurl = adurl;
    }

    public String getGzhurl() {
        return gzhurl;
    }

    public void setGzhurl(String gzhurl) {
        this.gzhurl = gzhurl;
    }

    public List<Integer> getArr() {
        return arr;
    }

    public void setArr(List<Integer> arr) {
        this.arr = arr;
    }

    public void setCsjappid(String csjappid) {
        this.csjappid = csjappid;
    }

    public void setCsjbannerid(String csjbannerid) {
        this.csjbannerid = csjbannerid;
    }

    public void setCsjbanneridp(String csjbanneridp) {
        this.csjbanneridp = csjbanneridp;
    }

    public void setCsjinterid(String csjinterid) {
        this.csjinterid = csjinterid;
    }

    public void setCsjinteridkp(String csjinteridkp) {
        this.csjinteridkp = csjinteridkp;
    }

    /**
     * Each getter in this group returns the field's current value, which is its default until the
     * matching setter above runs.
     */
    public String getCsjappid() {
        return csjappid;
    }

    public String getCsjbannerid() {
        return csjbannerid;
    }

    public String getCsjbanneridp() {
        return csjbanneridp;
    }

    public String getCsjinterid() {
        return csjinterid;
    }

    public String getCsjinteridkp() {
        return csjinteridkp;
    }
}
