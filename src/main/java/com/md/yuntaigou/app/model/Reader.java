/*
 * Holds the signed-in reader's profile, library binding and feature flags as one shared object
 * backed by key-value preferences through PrefUtil. getInstance creates the single instance
 * lazily. Its constructor stores the Context in a static field and loads each instance field from
 * preferences through initDate. Each setter updates the in-memory field and then writes the same
 * value under a key spelled like the field, so memory and storage stay in step as long as changes
 * go through setters. clearDate and clearLibraryDate reset values through those setters, so their
 * resets persist too. checkToken and checkBind derive login and binding state from the loaded
 * fields.
 */
package com.md.yuntaigou.app.model;

import android.annotation.SuppressLint;
import android.content.Context;

import com.md.yuntaigou.app.constant.Constants;
import com.md.yuntaigou.app.util.PrefUtil;

import java.io.Serializable;

@SuppressLint("NewApi")
public class Reader implements Serializable {

    /**
     * Lazily created single instance. It stays null until the first getInstance call and is never
     * reset by this class.
     */
    private static Reader reader = null;
    /**
     * Monitor for the creation step in getInstance, so two threads racing on the first call build
     * only one Reader.
     */
    private static Object lock = new Object();
    /**
     * Static because every setter reaches PrefUtil through it. Only the constructor assigns it, so
     * it keeps the Context passed to the first getInstance call for as long as the instance lives.
     */
    private static Context CONTEXT;
    private int groupid;
    private String username, password, nickname, token, headimg, localheadimg, telphone, email, cardid, librarycode, libraryname, libraryImg, localLibraryImg, addtime, qq, acceptchemail, acceptenemail;
    private int sex, cardtype, islocaleborrow;
    private String userflag, groupname, yydflag, currentRoleid, currentAcademyid, currentDepartmentid, customDepartmentid, currentRoleName,
            currentAcademyName, currentDepartmentName, customDepartmentName;
    private int sendfbtype, otherfreemaxmoney;
    private int maxcopynum, otheremailmoney, isyunread, islibyunbook, isrecommend, isallowebook, isfind_gc, isbuybook;

    private long readerid;
    /**
     * initDate overwrites these initializers during construction. libraryid then becomes the
     * stored value, or 0 when none is stored. ebookautobuy falls back to 2 in both places.
     */
    private int libraryid = -1, ebookautobuy = 2;
    /**
     * Private so that instances come only from getInstance. CONTEXT must be assigned before
     * initDate runs, because initDate reads preferences through it.
     */
    private Reader(Context mContext) {
        CONTEXT = mContext;
        initDate();
    }

    /**
     * Returns the shared Reader and builds it on first use. The Context argument only matters on
     * that first call; later calls return the existing object and ignore the argument.
     */
    public static Reader getInstance(Context mContext) {
        // This unsynchronized check lets every call after creation skip the lock.
        if (reader == null) {
            synchronized (lock) {
                // Checked again under the lock because another thread may have created the
                // instance between the first check and taking the lock.
                if (reader == null) {
                    reader = new Reader(mContext);
                }
            }
        }
        return reader;
    }

    /**
     * Loads every persisted field at construction.
     */
    private void initDate() {
        // Defaults are an empty string for text and 0 for numbers, except ebookautobuy, which
        // defaults to 2. Values are taken as stored with no validation, so whatever a setter last
        // wrote is reloaded unchanged, including the -1 flags from clearDate.
        PrefUtil prefUtil = PrefUtil.getInstance(CONTEXT);
        username = prefUtil.getString("username", "");
        password = prefUtil.getString("password", "");
        nickname = prefUtil.getString("nickname", "");
        token = prefUtil.getString("token", "");
        telphone = prefUtil.getString("telphone", "");
        email = prefUtil.getString("email", "");
        cardid = prefUtil.getString("cardid", "");
        // The default here is 0, not the -1 that clearDate writes and checkBind treats as unbound.
        // A store that never held libraryid therefore loads 0.
        libraryid = prefUtil.getInt("libraryid", 0);
        islocaleborrow = prefUtil.getInt("islocaleborrow", 0);
        librarycode = prefUtil.getString("librarycode", "");
        libraryname = prefUtil.getString("libraryname", "");
        libraryImg = prefUtil.getString("libraryImg", "");
        localLibraryImg = prefUtil.getString("localLibraryImg", "");
        cardtype = prefUtil.getInt("cardtype", 0);
        headimg = prefUtil.getString("headimg", "");
        localheadimg = prefUtil.getString("localheadimg", "");
        sex = prefUtil.getInt("sex", 0);
        readerid = prefUtil.getLong("readerid", 0);
        ebookautobuy = prefUtil.getInt("ebookautobuy", 2);
        addtime = prefUtil.getString("addtime", "");
        qq = prefUtil.getString("qq", "");

        acceptchemail = prefUtil.getString("acceptchemail", "");
        acceptenemail = prefUtil.getString("acceptenemail", "");
        currentRoleid = prefUtil.getString("currentRoleid", "");
        currentAcademyid = prefUtil.getString("currentAcademyid", "");
        currentDepartmentid = prefUtil.getString("currentDepartmentid", "");
        customDepartmentid = prefUtil.getString("customDepartmentid", "");
        currentRoleName = prefUtil.getString("currentRoleName", "");
        currentAcademyName = prefUtil.getString("currentAcademyName", "");
        currentDepartmentName = prefUtil.getString("currentDepartmentName", "");
        customDepartmentName = prefUtil.getString("customDepartmentName", "");
        yydflag = prefUtil.getString("yydflag", "");
        sendfbtype = prefUtil.getInt("sendfbtype", 0);
        userflag = prefUtil.getString("userflag", "");
        groupid = prefUtil.getInt("groupid", 0);
        groupname = prefUtil.getString("groupname", "");
        isyunread = prefUtil.getInt("isyunread", 0);
        islibyunbook = prefUtil.getInt("islibyunbook", 0);
        isrecommend = prefUtil.getInt("isrecommend", 0);
        isallowebook = prefUtil.getInt("isallowebook", 0);
        isbuybook = prefUtil.getInt("isbuybook", 0);
        isfind_gc = prefUtil.getInt("isfind_gc", 0);
        otherfreemaxmoney = prefUtil.getInt("otherfreemaxmoney", 0);
        maxcopynum = prefUtil.getInt("maxcopynum", 0);
        otheremailmoney = prefUtil.getInt("otheremailmoney", 0);
    }

    /**
     * Switches to the library given by Constants.AppConfig and blanks its images and yydflag. Each
     * step goes through a setter, so it is persisted at once. Afterwards libraryid equals
     * bolanlibraryid, so checkBind returns false.
     */
    public void clearLibraryDate() {
        setLibraryid(Constants.AppConfig.bolanlibraryid);
        setLibrarycode(Constants.AppConfig.bolanlbrarycode);
        setLibraryname(Constants.AppConfig.bolanlibraryname);
        setLibraryImg("");
        setLocalLibraryImg("");
        setYydflag("");
    }

    /**
     * Resets account data one field at a time through setters, so each value is written to
     * preferences as it changes. libraryid becomes -1, so checkBind reports unbound. ebookautobuy
     * goes back to 2. islocaleborrow and the is-flags become -1 rather than initDate's default of
     * 0. sendfbtype, otherfreemaxmoney, maxcopynum and otheremailmoney are left unchanged.
     */
    public void clearDate() {
        PrefUtil.getInstance(CONTEXT);
        setUsername("");
        setPassword("");
        setNickname("");
        setToken("");
        setTelphone("");
        setEmail("");
        setCardid("");
        setLibraryid(-1);
        setLibrarycode("");
        setLibraryname("");
        setLibraryImg("");
        setLocalLibraryImg("");
        setCardtype(0);
        setHeadimg("");
        setLocalheadimg("");
        setSex(0);
        setReaderid(0);
        setEbookautobuy(2);
        setAddtime("");
        setQq("");
        setIslocaleborrow(-1);
        setIsyunread(-1);
        setIsrecommend(-1);

        setIslibyunbook(-1);
        setIsallowebook(-1);
        setIsfind_gc(-1);
        setIsbuybook(-1);

        setAcceptchemail("");
        setAcceptenemail("");
        setCurrentRoleid("");
        setCurrentAcademyid("");
        setCurrentDepartmentid("");
        setCustomDepartmentid("");
        setCurrentRoleName("currentRoleName");
        setCurrentAcademyName("currentAcademyName");
        setCurrentDepartmentName("currentDepartmentName");
        setCustomDepartmentName("customDepartmentName");
        setYydflag("");
        setUserflag("");
        setGroupid(0);
        setGroupname("");
    }


    /**
     * Relies on token being non-null, because isEmpty on null throws NullPointerException. An
     * empty string, as written by clearDate, means no login.
     */
    public boolean checkToken() {
        return !token.isEmpty();
    }

    /**
     * Returns false when libraryid is -1, as set by clearDate, and when it is the default library
     * set by clearLibraryDate. For example, after clearLibraryDate libraryid == bolanlibraryid, so
     * the second test fails and the result is false.
     */
    public boolean checkBind() {
        return !(libraryid == -1) && !(libraryid == Constants.AppConfig.bolanlibraryid);
    }

    /**
     * 2 when nothing is stored, which matches the field initializer and the value clearDate
     * restores.
     */
    public int getEbookautobuy() {
        return ebookautobuy;
    }

    /**
     * 0 when no reader id is stored, and after clearDate.
     */
    public long getReaderid() {
        return readerid;
    }


    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getNickname() {
        return nickname;
    }

    public String getToken() {
        return token;
    }

    public String getHeadimg() {
        return headimg;
    }

    public String getLocalheadimg() {
        return localheadimg;
    }

    public int getSex() {
        return sex;
    }

    public String getTelphone() {
        return telphone;
    }

    public String getEmail() {
        return email;
    }

    public String getCardid() {
        return cardid;
    }

    /**
     * -1 means unbound (see checkBind). A value that was never stored loads as 0.
     */
    public int getLibraryid() {
        return libraryid;
    }

    public String getLibrarycode() {
        return librarycode;
    }

    public int getCardtype() {
        return cardtype;
    }


    public String getAddtime() {
        return addtime;
    }

    public String getQq() {
        return qq;
    }

    /**
     * clearDate sets this to -1, but it loads as 0 when nothing is stored.
     */
    public int getIslocaleborrow() {
        return islocaleborrow;
    }

    public String getAcceptchemail() {
        return acceptchemail;
    }

    public String getAcceptenemail() {
        return acceptenemail;
    }

    public String getCurrentRoleid() {
        return currentRoleid;
    }

    public String getCurrentAcademyid() {
        return currentAcademyid;
    }

    public String getCurrentDepartmentid() {
        return currentDepartmentid;
    }

    public String getCustomDepartmentid() {
        return customDepartmentid;
    }

    public String getCurrentRoleName() {
        return currentRoleName;
    }

    public String getCurrentAcademyName() {
        return currentAcademyName;
    }

    public String getCurrentDepartmentName() {
        return currentDepartmentName;
    }

    public String getCustomDepartmentName() {
        return customDepartmentName;
    }

    public String getLibraryImg() {
        return libraryImg;
    }

    public String getLocalLibraryImg() {
        return localLibraryImg;
    }

    public String getLibraryname() {
        return libraryname;
    }

    public String getYydflag() {
        return yydflag;
    }

    public int getSendfbtype() {
        return sendfbtype;
    }

    public String getUserflag() {
        return userflag;
    }

    public String getGroupname() {
        return groupname;
    }

    public int getGroupid() {
        return groupid;
    }

    public int getOtherfreemaxmoney() {
        return otherfreemaxmoney;
    }

    public int getMaxcopynum() {
        return maxcopynum;
    }

    public int getOtheremailmoney() {
        return otheremailmoney;
    }

    public int getIsyunread() {
        return isyunread;
    }

    /**
     * The setters share one pattern: update the field, then persist it under a key identical to
     * the field name, which initDate reads back when a new instance is built. A value survives a
     * restart only while the key strings here and in initDate match.
     */
    public void setIsyunread(int isyunread) {
        this.isyunread = isyunread;
        PrefUtil.getInstance(CONTEXT).putInt("isyunread", isyunread);
    }


    public int getIsbuybook() {
        return isbuybook;
    }

    public void setIsbuybook(int isbuybook) {
        this.isbuybook = isbuybook;
        PrefUtil.getInstance(CONTEXT).putInt("isbuybook", isbuybook);
    }


    public int getIsallowebook() {
        return isallowebook;
    }

    public void setIsallowebook(int isallowebook) {
        this.isallowebook = isallowebook;
        PrefUtil.getInstance(CONTEXT).putInt("isallowebook", isallowebook);
    }


    public int getIsfind_gc() {
        return isfind_gc;
    }

    public void setIsfind_gc(int isfind_gc) {
        this.isfind_gc = isfind_gc;
        PrefUtil.getInstance(CONTEXT).putInt("isfind_gc", isfind_gc);
    }


    public int getIslibyunbook() {
        return islibyunbook;
    }

    public void setIslibyunbook(int islibyunbook) {
        this.islibyunbook = islibyunbook;
        PrefUtil.getInstance(CONTEXT).putInt("islibyunbook", islibyunbook);
    }


    public int getIsrecommend() {
        return isrecommend;
    }

    public void setIsrecommend(int isrecommend) {
        this.isrecommend = isrecommend;
        PrefUtil.getInstance(CONTEXT).putInt("isrecommend", isrecommend);
    }


    public void setOtherfreemaxmoney(int otherfreemaxmoney) {
        this.otherfreemaxmoney = otherfreemaxmoney;
        PrefUtil.getInstance(CONTEXT).putInt("otherfreemaxmoney", otherfreemaxmoney);
    }

    public void setMaxcopynum(int maxcopynum) {
        this.maxcopynum = maxcopynum;
        PrefUtil.getInstance(CONTEXT).putInt("maxcopynum", maxcopynum);
    }

    public void setOtheremailmoney(int otheremailmoney) {
        this.otheremailmoney = otheremailmoney;
        PrefUtil.getInstance(CONTEXT).putInt("otheremailmoney", otheremailmoney);
    }

    public void setEbookautobuy(int ebookautobuy) {
        this.ebookautobuy = ebookautobuy;
        PrefUtil.getInstance(CONTEXT).putInt("ebookautobuy", ebookautobuy);
    }

    /**
     * Stored with putLong to match the getLong read in initDate; the type used on both sides must
     * agree for this key.
     */
    public void setReaderid(long readerid) {
        this.readerid = readerid;
        PrefUtil.getInstance(CONTEXT).putLong("readerid", readerid);
    }

    public void setIslocaleborrow(int islocaleborrow) {
        this.islocaleborrow = islocaleborrow;
        PrefUtil.getInstance(CONTEXT).putInt("islocaleborrow", islocaleborrow);
    }

    public void setUsername(String username) {
        this.username = username;
        PrefUtil.getInstance(CONTEXT).putString("username", username);
    }

    public void setPassword(String password) {
        this.password = password;
        PrefUtil.getInstance(CONTEXT).putString("password", password);
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
        PrefUtil.getInstance(CONTEXT).putString("nickname", nickname);
    }

    /**
     * Drives checkToken. An empty string marks the session as logged out, as clearDate does.
     */
    public void setToken(String token) {
        this.token = token;
        PrefUtil.getInstance(CONTEXT).putString("token", token);
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
        PrefUtil.getInstance(CONTEXT).putString("headimg", headimg);
    }

    public void setLocalheadimg(String localheadimg) {
        this.localheadimg = localheadimg;
        PrefUtil.getInstance(CONTEXT).putString("localheadimg", localheadimg);
    }

    public void setSex(int sex) {
        this.sex = sex;
        PrefUtil.getInstance(CONTEXT).putInt("sex", sex);
    }

    public void setTelphone(String telphone) {
        this.telphone = telphone;
        PrefUtil.getInstance(CONTEXT).putString("telphone", telphone);
    }

    public void setEmail(String email) {
        this.email = email;
        PrefUtil.getInstance(CONTEXT).putString("email", email);
    }

    public void setCardid(String cardid) {
        this.cardid = cardid;
        PrefUtil.getInstance(CONTEXT).putString("cardid", cardid);
    }

    /**
     * Drives checkBind, where -1 or bolanlibraryid both count as unbound.
     */
    public void setLibraryid(int libraryid) {
        this.libraryid = libraryid;
        PrefUtil.getInstance(CONTEXT).putInt("libraryid", libraryid);
    }

    public void setLibrarycode(String librarycode) {
        this.librarycode = librarycode;
        PrefUtil.getInstance(CONTEXT).putString("librarycode", librarycode);
    }

    public void setLibraryImg(String libraryImg) {
        this.libraryImg = libraryImg;
        PrefUtil.getInstance(CONTEXT).putString("libraryImg", libraryImg);
    }

    public void setLocalLibraryImg(String localLibraryImg) {
        this.localLibraryImg = localLibraryImg;
        PrefUtil.getInstance(CONTEXT).putString("localLibraryImg", localLibraryImg);
    }

    public void setLibraryname(String libraryname) {
        this.libraryname = libraryname;
        PrefUtil.getInstance(CONTEXT).putString("libraryname", libraryname);
    }

    public void setCardtype(int cardtype) {
        this.cardtype = cardtype;
        PrefUtil.getInstance(CONTEXT).putInt("cardtype", cardtype);
    }


    public void setAddtime(String addtime) {
        this.addtime = addtime;
        PrefUtil.getInstance(CONTEXT).putString("addtime", addtime);
    }

    public void setQq(String qq) {
        this.qq = qq;
        PrefUtil.getInstance(CONTEXT).putString("qq", qq);
    }

    public void setAcceptchemail(String acceptchemail) {
        this.acceptchemail = acceptchemail;
        PrefUtil.getInstance(CONTEXT).putString("acceptchemail", acceptchemail);
    }

    public void setAcceptenemail(String acceptenemail) {
        this.acceptenemail = acceptenemail;
        PrefUtil.getInstance(CONTEXT).putString("acceptenemail", acceptenemail);
    }

    public void setCurrentRoleid(String currentRoleid) {
        this.currentRoleid = currentRoleid;
        PrefUtil.getInstance(CONTEXT).putString("currentRoleid", currentRoleid);
    }

    public void setCurrentAcademyid(String currentAcademyid) {
        this.currentAcademyid = currentAcademyid;
        PrefUtil.getInstance(CONTEXT).putString("currentAcademyid", currentAcademyid);
    }

    public void setCurrentDepartmentid(String currentDepartmentid) {
        this.currentDepartmentid = currentDepartmentid;
        PrefUtil.getInstance(CONTEXT).putString("currentDepartmentid", currentDepartmentid);
    }

    public void setCustomDepartmentid(String customDepartmentid) {
        this.customDepartmentid = customDepartmentid;
        PrefUtil.getInstance(CONTEXT).putString("customDepartmentid", customDepartmentid);
    }

    public void setCurrentRoleName(String currentRoleName) {
        this.currentRoleName = currentRoleName;
        PrefUtil.getInstance(CONTEXT).putString("currentRoleName", currentRoleName);
    }

    public void setCurrentAcademyName(String currentAcademyName) {
        this.currentAcademyName = currentAcademyName;
        PrefUtil.getInstance(CONTEXT).putString("currentAcademyName", currentAcademyName);
    }

    public void setCurrentDepartmentName(String currentDepartmentName) {
        this.currentDepartmentName = currentDepartmentName;
        PrefUtil.getInstance(CONTEXT).putString("currentDepartmentName", currentDepartmentName);
    }

    public void setCustomDepartmentName(String customDepartmentName) {
        this.customDepartmentName = customDepartmentName;
        PrefUtil.getInstance(CONTEXT).putString("customDepartmentName", customDepartmentName);
    }

    public void setYydflag(String yydflag) {
        this.yydflag = yydflag;
        PrefUtil.getInstance(CONTEXT).putString("yydflag", yydflag);
    }

    public void setSendfbtype(int sendfbtype) {
        this.sendfbtype = sendfbtype;
        PrefUtil.getInstance(CONTEXT).putInt("sendfbtype", sendfbtype);
    }

    public void setUserflag(String userflag) {
        this.userflag = userflag;
        PrefUtil.getInstance(CONTEXT).putString("userflag", userflag);
    }

    public void setGroupname(String groupname) {
        this.groupname = groupname;
        PrefUtil.getInstance(CONTEXT).putString("groupname", groupname);
    }

    /**
     * Written with putInt and read back with getInt, whose default of 0 is also the value
     * clearDate writes.
     */
    public void setGroupid(int groupid) {
        this.groupid = groupid;
        PrefUtil.getInstance(CONTEXT).putInt("groupid", groupid);
    }
}
