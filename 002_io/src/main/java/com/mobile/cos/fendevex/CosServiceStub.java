/*
 * Binder service endpoint that, on most calls, checks the calling app's signing certificate and
 * then hands card, IMSI, pilot and traffic-stats requests to a CosClientStub once one is attached
 * through setClientService. Until that attach, most client-backed calls return COS_FAILURE, a few
 * answer from SimPrefs instead, and a country-code change arriving through commonApi is held in
 * pendingMcc and replayed on attach. Some order data is also stored here: addImsiNew writes a JSON
 * R_file into a per-order directory, and enableCardNew records the card request in the "vsim_info"
 * shared preferences. Results go back as COS_* status codes, and string or object outputs are
 * written into element 0 of caller-supplied arrays.
 */
package com.mobile.cos.fendevex;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.text.TextUtils;

import com.mobile.cos.fendevex.client.CosClientStub;
import com.mobile.cos.fendevex.client.apdu.LFileState;
import com.mobile.cos.fendevex.client.store.SimPrefs;
import com.mobile.cos.fendevex.client.plmn.ProfileBuilder;
import com.mobile.cos.fendevex.client.util.AutoLogHandler;
import com.mobile.cos.fendevex.client.util.LogUtil;
import com.mobile.cos.fendevex.client.util.SimUtils;
import com.mobile.cos.fendevex.client.imsi.ImsiTrafficStats;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CosServiceStub extends ICosService.Stub {

	private static final int COS_SUCCESS = 0;
	private static final int COS_FAILURE = 1;
	/**
	 * Returned only by enableCardWithNewErrorCode, when the client set retCode[0] during a failed
	 * enable.
	 */
	private static final int OS_BEING_USED = 2;
	/**
	 * Returned only by selectPilotImsi when ProfileBuilder.currentPlmnInfo() is null; it shares
	 * the value 2 with OS_BEING_USED, so its meaning depends on which method returned it.
	 */
	private static final int COS_INTERNET_NOAVAILABLE = 2;
	/**
	 * Root for the per-order directories made by addImsiNew and enableCardNew; isInsideEsimDir
	 * measures candidate paths against it.
	 */
	private static final String ESIM_PATH_D = "/data/data/com.mobile.cos.iroaming/esim/";

	private final PackageManager packageManager;
	private final String packageName;
	/**
	 * Null until setClientService runs; each method reads it on every call and falls back to
	 * COS_FAILURE or SimPrefs when it is null.
	 */
	private CosClientStub clientService;
	/**
	 * Used only to reach the application context for AutoLogHandler.
	 */
	private Context context;
	// mcc received before the client service was attached
	private String pendingMcc;
    /**
     * Reads the package manager and this app's package name once, so isCallerAuthorized can
     * compare each caller's signature with this app's; pendingMcc starts empty so setClientService
     * has nothing to replay.
     */
    public CosServiceStub(Context context) {
        packageManager = context.getPackageManager();
        packageName = context.getPackageName();
        this.context = context;
        pendingMcc = "";
    }

	/**
	 * Resolves the Binder caller's uid to a package name and compares that package's signature
	 * with this app's; PackageManager reports a match as SIGNATURE_MATCH (0) and a mismatch or
	 * unknown package as a negative code, so only a non-negative result passes. It must run on the
	 * thread handling the incoming call, because getCallingUid reflects the current transaction.
	 */
	private boolean isCallerAuthorized() {
		final int uid = Binder.getCallingUid();
		final String packages = packageManager.getNameForUid(uid);

		return packageManager.checkSignatures(packages, packageName) >= 0;
	}

	/**
	 * Compares canonical paths, so ".." segments and symbolic links are resolved before the prefix
	 * test; for example, an orderId of "../x" resolves beside the esim root and fails, while "A1"
	 * gives root/A1 and passes. Appending File.separator stops a sibling such as "esim2" from
	 * matching by prefix, and any IOException counts as outside.
	 */
	private static boolean isInsideEsimDir(File file) {
		try {
			String base = new File(ESIM_PATH_D).getCanonicalPath();
			String target = file.getCanonicalPath();
			return target.equals(base) || target.startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Overwrites the file at path with content and creates it if absent; errors while opening or
	 * writing are logged and turned into a false return, so only a failing close can throw out of
	 * this method.
	 */
	public static boolean writeFileContent(String path, String content) throws Exception {
	        boolean res = true;
	        FileOutputStream fos = null;
	        PrintWriter pw = null;
	       try {
	            LogUtil.verbose(TAG, "writeFileContent " + path);
	            File f = new File(path);
	            LogUtil.verbose(TAG, "here we write0 ");
	            StringBuffer sb = new StringBuffer();
	            sb.append(content);
	            LogUtil.verbose(TAG, "here we write1 ");
	            fos = new FileOutputStream(f);
	            pw = new PrintWriter(fos);
	            LogUtil.verbose(TAG, "here we write2 ");
	            pw.print(content);
	            pw.flush();
	        } catch (Exception e) {
	            LogUtil.verbose(TAG, "write R_file failed " + e.toString());
	            res = false;
	        } finally {
	            // Closing pw also closes fos, so the later fos.close() has no further effect.
	            if (pw != null) {
	                pw.close();
	            }
	            if (fos != null) {
	                fos.close();
	            }
	        }
	      return res;
	}

	/**
	 * Forwards every argument, orderId included, to clientService.addIi; unlike addImsiForOrderId
	 * it does not store an orderId-to-IMSI mapping in SimPrefs itself.
	 */
	@Override
	public int addImsi(String orderId, String imsi, String iccid, String ki,
			String opc, String puk, String pin, int pril,
			String plmn, List<String> oplmns,
			String rplmn, List<String> fplmns,
			List<String> pplmns, int rat, int flag, boolean isPilot,
			long expiryTime) {
		LogUtil.info(TAG, "addIi()");
		if (!isCallerAuthorized()) {
			return COS_FAILURE;
		}

		if (clientService != null) {
			return clientService.addIi(orderId, imsi, iccid, ki,
					opc, puk, pin, pril,
					plmn, oplmns,
					rplmn, fplmns,
					pplmns, rat, flag, isPilot,
					expiryTime);
		}else {
		    LogUtil.info(TAG, "addIi：failure");
		}


		return COS_FAILURE;
	}

    /**
     * Stores orderId -> imsi in SimPrefs before forwarding, and findImsiById later reads that
     * entry; the mapping stays saved even if addIi then fails, and orderId itself is not passed to
     * the client.
     */
    @Override
    public int addImsiForOrderId(String orderId, String imsi, String iccid,
            String ki, String opc, String puk, String pin, String countryCode,
            int puh, String plmn, List<String> oplmns, String rplmn,
            List<String> fplmns, List<String> pplmns, int rat, int flag,
            boolean isPilot, long expiryTime) {
        LogUtil.info(TAG, "addIi()");
        if (!isCallerAuthorized()) {
            return COS_FAILURE;
        }

        if (clientService != null) {
            // 保存该订单对应的Imsi,用Spref保存
            SimPrefs.getInstance().saveOrderImsi(orderId, imsi);

            return clientService.addIi(imsi, iccid, ki,
                    opc, puk, pin, countryCode,
                    puh, plmn, oplmns,
                    rplmn, fplmns,
                    pplmns, rat, flag, isPilot,
                    expiryTime);
        }else {
            LogUtil.info(TAG, "addIi：failure");
        }


        return COS_FAILURE;
    }

    /**
     * Registers a minimal IMSI entry with the client, then saves the order's token, cipher text,
     * ICCID, IMSI and operator PLMN list as JSON in ESIM_PATH_D/<orderId>/R_file.
     */
    @Override
    public int addImsiNew(String cosToken, String cosCipherText, String imsi, String iccid, List<String> oplmns, String orderId, long expiryTime, int simOrder) {
        LogUtil.info(TAG,"addIi enter");
        if (!isCallerAuthorized()) {
            return COS_FAILURE;
        }
        LogUtil.info(TAG,"addIi process");
        if (clientService == null) {
            return COS_FAILURE;
        }
        // Runs before any directory or file step, so its effect remains when a later step returns
        // COS_FAILURE.
        clientService.addIiMinimal(imsi,iccid,false,expiryTime,simOrder);
        File esimDir = new File( ESIM_PATH_D);
        if(!esimDir.exists())
        {
            esimDir.mkdirs();
        }

        // orderId becomes a path segment, so the canonical-path check rejects any value that
        // escapes ESIM_PATH_D before a directory is created for it.
        File orderDir = new File(ESIM_PATH_D + orderId + "/");
        if (!isInsideEsimDir(orderDir)) {
            LogUtil.verbose(TAG, "addIiNew invalid orderId");
            return COS_FAILURE;
        }
        if(!orderDir.exists())
        {
            orderDir.mkdirs();
        }
        JSONArray plmn = new JSONArray();
        // oplmns must be non-null, because this loop sits outside the try block below.
        for(String plmnsingle : oplmns)
        {
            plmn.put(plmnsingle);
        }
        try {
            // Resulting shape, e.g.
            // {"cosToken":"T","iccid":"C","imsi":"I","cosCipherText":"X","oplmns":["P1","P2"]}.
            JSONObject rFileJson = new JSONObject();
            rFileJson.put("cosToken",cosToken);
            rFileJson.put("iccid",iccid);
            rFileJson.put("imsi",imsi);
            rFileJson.put("cosCipherText",cosCipherText);
            rFileJson.put("oplmns",plmn);

            String wirteString = rFileJson.toString();
            LogUtil.verbose(TAG, "wirteString length " + wirteString.length());

            File rFile = new File(ESIM_PATH_D + orderId + "/R_file");
            LogUtil.verbose(TAG, "path is " + ESIM_PATH_D + orderId + "/R_file");
            // An existing R_file is left untouched and the call still returns COS_SUCCESS, so the
            // first write for an orderId is the one that stays.
            if(!rFile.exists())
            {
                rFile.createNewFile();
                if (!writeFileContent(ESIM_PATH_D + orderId + "/R_file",wirteString)) {
                    return COS_FAILURE;
                }
            }
        }catch (Exception e)
        {
            LogUtil.verbose(TAG, "addIiNew error " + e.toString());
            return COS_FAILURE;
        }
        return COS_SUCCESS;
    }

    /**
     * Saves the orderId-to-IMSI mapping like addImsiV2, then calls clientService.addImsiV1 with
     * orderType fixed at 2 and the extra plugin, token and cipherText arguments.
     */
    @Override
    public int addImsiV1(String orderId, String imsi, String iccid,
            String ki, String opc, String puk, String pin, String countryCode,
            int puh, String plmn, List<String> oplmns, String rplmn,
            List<String> fplmns, List<String> pplmns, int rat, int flag,
            boolean isPilot, long expiryTime, boolean plugin,
            String token, String cipherText) {
        LogUtil.info(TAG, "addImsiV1 new()");
        if (!isCallerAuthorized()) {
            return COS_FAILURE;
        }

        if (clientService != null) {
            // 保存该订单对应的Imsi,用Spref保存
            SimPrefs.getInstance().saveOrderImsi(orderId, imsi);

            // The same literal that isUsingYidianPlan and disableCardAnyway compare SimPrefs'
            // order type against.
            int orderType = 2;
            return clientService.addImsiV1(imsi, iccid, ki,
                    opc, puk, pin, countryCode,
                    puh, plmn, oplmns,
                    rplmn, fplmns,
                    pplmns, rat, flag, isPilot,
                    expiryTime, plugin, token, cipherText, orderType);
        }else {
            LogUtil.info(TAG, "addIi：failure");
        }


        return COS_FAILURE;
    }

	/**
	 * Same path as addImsiV1, except that the caller supplies orderType instead of the fixed 2.
	 */
	@Override
	public int addImsiV2(String orderId, String imsi, String iccid, String ki,
			String opc, String puk, String pin, String countryCode,
			int puh, String plmn, List<String> oplmns, String rplmn,
			List<String> fplmns, List<String> pplmns, int rat, int flag,
			boolean isPilot, long expiryTime, boolean plugin,
			String token, String cipherText, int orderType) {
		LogUtil.info(TAG, "addImsiV2 new()");
		if (!isCallerAuthorized()) {
			return COS_FAILURE;
		}

		if (clientService != null) {
			// 保存该订单对应的Imsi,用Spref保存
			SimPrefs.getInstance().saveOrderImsi(orderId, imsi);

			return clientService.addImsiV1(imsi, iccid, ki,
					opc, puk, pin, countryCode,
					puh, plmn, oplmns,
					rplmn, fplmns,
					pplmns, rat, flag, isPilot,
					expiryTime, plugin, token, cipherText, orderType);
		}else {
		    LogUtil.info(TAG, "addIi：failure");
		}


		return COS_FAILURE;
	}

    /**
     * Dispatches on the "TAG" field of the JSON in func; an unknown TAG does nothing and still
     * returns COS_SUCCESS, while malformed JSON or a missing required key throws JSONException and
     * yields COS_FAILURE.
     */
    @Override
    public int commonApi(String func, String[] args) {
        if (!isCallerAuthorized()) {
            return COS_FAILURE;
        }
        try {
            JSONObject object = new JSONObject(func);
            // This local TAG holds the command name and hides the class constant, which is why the
            // log calls in this method spell the tag out.
            String TAG = object.getString("TAG");
            LogUtil.info("CosServiceStub_cos", "commonApi " + func);
            if (TextUtils.equals(TAG, "savelimit")) {
                long limitSpeed = object.getLong("limitSpeed");
                String limitType = object.getString("limitType");
                // Only a positive speed with a type other than "0" is stored, and the whole func
                // string is saved under orderId; e.g.
                // {"TAG":"savelimit","limitSpeed":512,"limitType":"1","orderId":"A"} is saved for
                // A, while limitSpeed 0 saves nothing yet returns COS_SUCCESS.
                if (limitSpeed > 0 && !"0".equals(limitType)) {
                    String orderId = object.getString("orderId");
                    SimPrefs.getInstance().saveOrderLimitSpeed(orderId, func);
                }
            } else if (TextUtils.equals(TAG, "saveOrderBuyTime")) {
                String orderId = object.getString("orderId");
                long orderTime = object.getLong("orderTime");
                SimPrefs.getInstance().saveOrderBuyTime(orderId, orderTime);
            } else if (TextUtils.equals(TAG, "updateRplmnByImsi")) {
                String imsi = object.getString("imsi");
                String rplmn = object.getString("rplmn");
                if (clientService != null) {
                    clientService.updateRplmnByImsi(rplmn, imsi);
                }
            } else if (TextUtils.equals(TAG, "notifyCountryCodeChange")) {
                String mcc = object.getString("mcc");
                if (clientService != null) {
                    clientService.notifyCountryCodeChange(mcc);
                } else {
                    // Only the latest mcc is kept; setClientService replays it once and then
                    // clears it.
                    pendingMcc = mcc;
                    LogUtil.info("CosServiceStub_cos","notifyCountryCodeChange  mCosClientStub is null mcc = " + mcc);
                }
            } else if (TextUtils.equals(TAG, "notifyOrderStartSwitch")) {
                if (clientService != null) {
                    clientService.notifyOrderStartSwitch();
                }
            } else if (TextUtils.equals(TAG, "notifyThroughPort")) {
                String from = object.getString("from");
                String to = object.getString("to");
                if (clientService != null) {
                    clientService.notifyThroughPort(from, to);
                }
            } else if (TextUtils.equals(TAG, "appKeepAlive")) {
                String type = object.getString("type");
                String orderId = object.getString("orderId");
                if (clientService != null) {
                    orderId = TextUtils.isEmpty(orderId)?"":orderId;
                    // Accepted type strings are "0", "1", "2", "10", "11" and "12", each passed on
                    // as the matching int; any other type is ignored without error.
                    if( "0".equals(type)){
                            clientService.appKeepAlive(0, orderId);
                    }else if( "1".equals(type)){
                            clientService.appKeepAlive(1, orderId);
                    }else if( "2".equals(type)){
                            clientService.appKeepAlive(2, orderId);
                    }else if( "10".equals(type)){
                            clientService.appKeepAlive(10, orderId);
                    }else if( "11".equals(type)){
                            clientService.appKeepAlive(11, orderId);
                    }else if( "12".equals(type)){
                            clientService.appKeepAlive(12, orderId);
                    }
                }
            }
        else if (TextUtils.equals(TAG, "updateCosCountryCode"))
        {
            if (clientService != null) {
                clientService.updateCosCountryCode();
            }
        }
        else if (TextUtils.equals(TAG, "notifyHasValidOrder"))
            {
            String scene = object.getString("scene");
            String code = object.getString("code");
            clientService.notifyHasValidOrder(scene,code);
        }
        } catch (Exception e) {
            LogUtil.verbose("CosServiceStub_cos", "commonApi fail " + e.toString());
            return COS_FAILURE;
        }
        return COS_SUCCESS;
    }

    private static final String TAG = "CosServiceStub_cos";

	/**
	 * Callbacks are held by the client, so with none attached there is nothing to remove and
	 * COS_FAILURE is returned.
	 */
	@Override
	public int deregisterCallback(ICosServiceCallback cb) {
		LogUtil.info(TAG, "deregisterCallback()");
		if (clientService != null) {
			return clientService.unregisterCallback(cb);
		}

		return COS_FAILURE;
	}

    /**
     * Stops the automatic log capture before the authorization check, then asks the client to
     * disable the card in slot pril.
     */
    @Override
    public int disableCard(int pril) {
        AutoLogHandler.getInstance(context.getApplicationContext()).stopLog(AutoLogHandler.LOG_TAGS);
        LogUtil.info(TAG, "disableCard()");
        if (!isCallerAuthorized()) {
            return COS_FAILURE;
        }

        if (clientService != null) {
            return clientService.disableCard(pril);
        }

        return COS_FAILURE;
    }

	/**
	 * Takes the first slot, checking 0 before 1, for which SimUtils.isSlotVsimEnabled is true,
	 * disables it by the route that matches the stored order type, and waits for it to go absent;
	 * at most one slot is handled per call. Returns COS_SUCCESS whether or not a slot was found.
	 */
	@Override
	public int disableCardAnyway() {
	    if (!isCallerAuthorized()) {
	        return COS_FAILURE;
	    }
	    if (SimUtils.isSlotVsimEnabled(0)) {
            String orderType = SimPrefs.getInstance().getOrderType();
            if ("2".equals(orderType)) {
                // Order type "2" goes through disableCardNew; any other type uses disableCard and
                // then also disables the client's card manager if it still reports enabled.
                disableCardNew(0);
            }else {
                disableCard(0);
                // 把软卡里的disable
                if (clientService != null && clientService.getCardManager().isEnabled()) {
                    clientService.getCardManager().disable(0);
                }
            }
            // The Binder call returns only after this wait, so the caller gets its result after
            // SimUtils has waited on slot 0.
            SimUtils.waitForSimAbsent(0);
        }else if (SimUtils.isSlotVsimEnabled(1)) {
            String orderType = SimPrefs.getInstance().getOrderType();
            if ("2".equals(orderType)) {
                disableCardNew(1);
            }else {
                disableCard(1);
                // 把软卡里的disable
                if (clientService != null && clientService.getCardManager().isEnabled()) {
                    clientService.getCardManager().disable(1);
                }
            }
            SimUtils.waitForSimAbsent(1);
        }

        return COS_SUCCESS;
	  
	}

    /**
     * Returns COS_SUCCESS to an authorized caller even with no client attached, since
     * disableCardByCos gives no result to check.
     */
    @Override
    public int disableCardNew(int pril) {
        AutoLogHandler.getInstance(context.getApplicationContext()).stopLog(AutoLogHandler.LOG_TAGS);
        if (!isCallerAuthorized()) {
            return COS_FAILURE;
        }

        if (clientService != null) {
            clientService.disableCardByCos(pril);
        }

        return COS_SUCCESS;
    }

    /**
     * The client fills retCode, but this method does not read it; enableCardWithNewErrorCode is
     * the variant that does.
     */
    @Override
	public int enableCard(int pril, String orderId, boolean plugin,
			String token) {
        AutoLogHandler.getInstance(context.getApplicationContext()).startLog(
                60000L, AutoLogHandler.LOG_TAGS);
		LogUtil.info(TAG, "enableCard,,isPilot = " + plugin + ",orderId = " + token);
		LogUtil.info(TAG, "enable 1");
		if (!isCallerAuthorized()) {
			return COS_FAILURE;
		}
		LogUtil.info(TAG, "enable 2");
		int ret = COS_FAILURE;
		if (clientService != null) {
			LogUtil.info(TAG, "enable 3");
			boolean[] retCode = new boolean[1];
			retCode[0] = false;
			ret = clientService.enableCard(pril, orderId, plugin, token, retCode);
		}
		LogUtil.info(TAG,"enableCard,result = " + ret);
		return ret;
	}

	/**
	 * Prepares ESIM_PATH_D/<cosToken>/, clears the card info in SimPrefs, records slot, cipher
	 * text, token and type "2" in "vsim_info", then hands over to the client; COS_SUCCESS is
	 * returned even when no client is attached.
	 */
	@Override
	public int enableCardNew(int pril, String cosToken, String cosCipherText) {
        File esimDir = new File( ESIM_PATH_D);
        if(!esimDir.exists())
        {
            esimDir.mkdirs();
        }

        File orderDir = new File(ESIM_PATH_D + cosToken + "/");
        // Here cosToken is the path segment; a token that escapes the root only skips mkdirs and
        // does not fail the call.
        if(!orderDir.exists() && isInsideEsimDir(orderDir))
        {
            orderDir.mkdirs();
        }
        AutoLogHandler.getInstance(context.getApplicationContext())
                .startLog(150000L, AutoLogHandler.LOG_TAGS);
		LogUtil.info(TAG, "enableCardNew 1");
		if (!isCallerAuthorized()) {
			return COS_FAILURE;
		}
		LogUtil.info(TAG, "enableCardNew 2");
		// 把当前SimPRef的内容全清除
		SimPrefs.getInstance().clearSimInfo();

        // 保存要添加的V卡信息到SharedPreferences
		SharedPreferences sharedPreferences = CosApp.getInstance().getSharedPreferences("vsim_info", Context.MODE_PRIVATE);
        // Each key uses its own editor and apply, so the four writes are queued separately;
        // cosCipherText is stored under "imsi" and cosToken under "orderId".
        sharedPreferences.edit().putInt("slot", pril).apply();
        sharedPreferences.edit().putString("imsi", cosCipherText).apply();
        sharedPreferences.edit().putString("orderId", cosToken).apply();
        sharedPreferences.edit().putString("type", "2").apply();

		if (clientService != null) {
			LogUtil.info(TAG, "enableCardNew 3");
			clientService.enableCardNew(pril, cosToken, cosCipherText);
		}

		return COS_SUCCESS;
	}

    /**
     * Gives a finer result than enableCard: COS_SUCCESS after the client rechecks UICC
     * applications and data state for the slot, OS_BEING_USED when the client set retCode[0] on
     * failure, and COS_FAILURE otherwise.
     */
    @Override
    public int enableCardWithNewErrorCode(int pril, String orderId,
            boolean plugin, String token) {
        boolean[] retCode = new boolean[1];
        retCode[0] = false;
        
        AutoLogHandler.getInstance(context.getApplicationContext()).startLog(
                60000L, AutoLogHandler.LOG_TAGS);
        LogUtil.info(TAG, "enableCardenableCard,,isPilot = " + plugin + ",orderId = " + token);
        LogUtil.info(TAG, "enable 1");
        if (!isCallerAuthorized()) {
            return COS_FAILURE;
        }
        LogUtil.info(TAG, "enable 2");
        int ret = COS_FAILURE;
        if (clientService != null) {
            LogUtil.info(TAG, "enable 3");
            ret = clientService.enableCard(pril, orderId, plugin, token, retCode);
        }
        LogUtil.info(TAG,"enableCard,result = " + ret);
        // ret starts as COS_FAILURE and changes only when clientService is non-null, so
        // clientService cannot be null inside this branch.
        if (ret == COS_SUCCESS) {
            String iccId = clientService.getImsi(orderId);
            clientService.checkUiccApplicationsEnabled(pril, iccId);
            clientService.checkDataStateEnabled(pril);
            return COS_SUCCESS;
        }else {
            if (retCode[0]) {
                return OS_BEING_USED;
            }
            return COS_FAILURE;
        }
    }

    /**
     * params needs at least one element; a non-empty result goes into params[0], while an empty
     * result leaves params untouched and returns COS_FAILURE.
     */
    @Override
	public int encryptParams(String plainText, String[] params) {
		LogUtil.info(TAG, "encryptParams()");
		if (!isCallerAuthorized()) {
			return COS_FAILURE;
		}

		if (clientService != null) {
			String result = clientService.encryptParams(plainText);
			if (!result.isEmpty()) {
				params[0] = result;

				return COS_SUCCESS;
			}
		}

		return COS_FAILURE;
	}

	@Override
	public int findImsi(String imsi) {
		LogUtil.info(TAG, "findIi()");
		if (!isCallerAuthorized()) {
			return COS_FAILURE;
		}

		if (clientService != null) {
			return clientService.findIi(imsi);
		}

		return COS_FAILURE;
	}

    /**
     * Reads the mapping saved by addImsiForOrderId, addImsiV1 and addImsiV2; returns "" to an
     * unauthorized caller or for an empty orderId.
     */
    @Override
    public String findImsiById(String orderId) {
        if (!isCallerAuthorized()) {
            return "";
        }
        if (TextUtils.isEmpty(orderId)) {
            return "";
        }
        return SimPrefs.getInstance().getOrderImsi(orderId);
    }

	/**
	 * A non-null result from the client is placed in imsiTrafficStats[0]; a null result returns
	 * COS_FAILURE and leaves the array as it was.
	 */
	@Override
	public int findImsiTrafficStats(String imsi, ImsiTrafficStats[] imsiTrafficStats) {
		LogUtil.info(TAG, "findIiTrafficStats()");
		if (!isCallerAuthorized()) {
			return COS_FAILURE;
		}

		if (clientService != null) {
			ImsiTrafficStats its = clientService.findIiTrafficStats(imsi);
			if (its != null) {
				LogUtil.verbose(TAG, "findIiTrafficStats  getUsage=" +its.getUsage());
				imsiTrafficStats[0] = its;
				return COS_SUCCESS;
			}
		}

		return COS_FAILURE;
	}

	/**
	 * Answers from SimPrefs alone, so it works before any client is attached.
	 */
	@Override
	public String getEnablingOrEnabledOrderId() {
        return SimPrefs.getInstance().getOrderId();
	}

	/**
	 * Fills the four arrays from SimPrefs without the client and returns COS_SUCCESS once
	 * loadPilotInfo returns.
	 */
	@Override
	public int getPilotInfo(String[] imsi, String[] orderId, String[] phone,
			String[] flowInfo) {
		LogUtil.info(TAG, "getPilotInfo()");
		if (!isCallerAuthorized()) {
			return COS_FAILURE;
		}
		SimPrefs.getInstance().loadPilotInfo(imsi, orderId, phone, flowInfo);
		
		return COS_SUCCESS;
	}

	@Override
	public int getPilotRemainTimes() {
		LogUtil.info(TAG, "getPilotRemainTimes()");
		if (!isCallerAuthorized()) {
			return COS_FAILURE;
		}

		if (clientService != null) {
			return clientService.getPilotRemainTimes();
		}

		return COS_FAILURE;
	}

	/**
	 * Reads the property through reflection on android.os.SystemProperties.get(key, default) and
	 * parses it as an int; an unset property yields the default "0" and so 0, and a value of "1"
	 * yields 1.
	 */
	@Override
	public int getPlanSupportFlag() {
        String param = "";
        int mplanSupportFlag = 0;
        try{
            String key = "persist.vivo.fendevex.type";
            String defaultValue = "0";
            Class systemProperties = Class.forName("android.os.SystemProperties");   //通过类全称  获取类对象
            Method method = systemProperties.getDeclaredMethod("get",String.class, String.class);  //第一个型参表示方法名；第二个或后边的形参是方法的参数类型；
            Object result = method.invoke(null, key, defaultValue);
            param = result.toString();
        }catch (Exception e){
            LogUtil.info(TAG,"exception = " + e.toString());
        }
        LogUtil.verbose(TAG,"getPlanSupportFlag " + param);
        mplanSupportFlag = Integer.valueOf(param);
        return mplanSupportFlag;
	}

	@Override
	public boolean isStartingLfile() {
		return LFileState.isStarting();
	}

    /**
     * True only when SimPrefs holds order type "2", the same test disableCardAnyway uses to choose
     * disableCardNew.
     */
    @Override
    public boolean isUsingYidianPlan() {
        String orderType = SimPrefs.getInstance().getOrderType();
        return "2".equals(orderType);
    }

	/**
	 * Kills this service's own process, so every binding to it is lost.
	 */
	@Override
	public void killCos() {
		if (!isCallerAuthorized()) {
			return;
		}
		LogUtil.info(TAG, "killCos " + android.os.Process.myPid());
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/**
	 * With a client attached, a non-empty lookupCard(pril) result goes into imsi[0]; without one,
	 * SimPrefs.getImsi() is used only when the saved slot equals pril. An empty value on either
	 * path returns COS_FAILURE and leaves imsi unchanged.
	 */
	@Override
	public int lookupCard(int pril, String[] imsi) {
		LogUtil.info(TAG, "lookupCard()");
		if (!isCallerAuthorized()) {
			return COS_FAILURE;
		}

		if (clientService != null) {
			String result = clientService.lookupCard(pril);
			if (!result.isEmpty()) {
				imsi[0] = result;

				return COS_SUCCESS;
			}
		}else {
			String iccId = "";
			if (SimPrefs.getInstance().getSlot() == pril){
				iccId = SimPrefs.getInstance().getImsi();
			}
			if (!iccId.isEmpty()) {
				imsi[0] = iccId;
	
				return COS_SUCCESS;
			}
		}

		return COS_FAILURE;
	}
	
	
	/**
	 * Attaches the client, sends it notifyServiceReady first, then replays and clears any mcc that
	 * commonApi stored while no client was present. Passing null detaches the client and keeps
	 * pendingMcc for the next attach.
	 */
	public void setClientService(CosClientStub clientService) {
		LogUtil.info(TAG, "setClientService()");

		this.clientService = clientService;
		if (this.clientService != null) {
			this.clientService.notifyServiceReady();
			if (!TextUtils.isEmpty(pendingMcc)) {
			    LogUtil.info(TAG, "setClientService() mNotifyCountryCodeChangeMcc = " + pendingMcc);
			    this.clientService.notifyCountryCodeChange(pendingMcc);
			    pendingMcc = "";
			}
		}
	}
	 
	
	/**
	 * Callbacks live in the client, so none can be registered until setClientService has run.
	 */
	@Override
	public int registerCallback(ICosServiceCallback cb) {
		LogUtil.info(TAG, "registerCallback()");
		if (clientService != null) {
			return clientService.registerCallback(cb);
		}
		return COS_FAILURE;
	}

	@Override
	public int removeImsi(String imsi) {
		LogUtil.info(TAG, "removeIi()");
		if (!isCallerAuthorized()) {
			return COS_FAILURE;
		}

		if (clientService != null) {
			return clientService.removeIi(imsi);
		}

		return COS_FAILURE;
	}

	@Override
	public int removeImsiTrafficStats(String imsi) {
	    LogUtil.info(TAG, "removeIiTrafficStats()");
		if (!isCallerAuthorized()) {
			return COS_FAILURE;
		}

		if (clientService != null) {
			return clientService.removeIiTrafficStats(imsi);
		}

		return COS_FAILURE;
	}

	@Override
	public int resetPilotInfo() {
		LogUtil.info(TAG, "resetPilotInfo()");
		if (!isCallerAuthorized()) {
			return COS_FAILURE;
		}
		SimPrefs.getInstance().resetPilotInfo();

		return COS_SUCCESS;
	}

	@Override
	public int resetPilotRemainTimes() {
		LogUtil.info(TAG, "resetPilotRemainTimes()");
		if (!isCallerAuthorized()) {
			return COS_FAILURE;
		}

		if (clientService != null) {
			clientService.resetPilotRemainTimes();

			return COS_SUCCESS;
		}

		return COS_FAILURE;
	}

	/**
	 * If ProfileBuilder has no current PLMN info, returns COS_INTERNET_NOAVAILABLE before looking
	 * at the client; otherwise a non-empty IMSI from the client goes into result[0].
	 */
	@Override
	public int selectPilotImsi(String[] result) {
		LogUtil.info(TAG, "selectPilotIi()");
		if (!isCallerAuthorized()) {
			return COS_FAILURE;
		}

        if (ProfileBuilder.currentPlmnInfo() == null) {
            return COS_INTERNET_NOAVAILABLE;
        }
        
		if (clientService != null) {
			String imsi = clientService.selectPilotIi();
			if (!imsi.isEmpty()) {
				result[0] = imsi;

				return COS_SUCCESS;
			}
		}

		return COS_FAILURE;
	}

	/**
	 * Unlike selectPilotImsi, skips the PLMN-info check and returns only COS_SUCCESS or
	 * COS_FAILURE.
	 */
	@Override
	public int selectPilotImsiByMcc(String[] result, String mcc) {
		LogUtil.info(TAG, "selectPilotIiByMcc()");
		if (!isCallerAuthorized()) {
			return COS_FAILURE;
		}

		if (clientService != null) {
			String imsi = clientService.selectPilotIiByMcc(mcc);
			if (!imsi.isEmpty()) {
				result[0] = imsi;

				return COS_SUCCESS;
			}
		}

		return COS_FAILURE;
	}

	@Override
	public int updateImsiExpirationTime(String imsi, long expiryTime) {
		LogUtil.info(TAG, "updateIiExpirationTime()");
		if (!isCallerAuthorized()) {
			return COS_FAILURE;
		}

		if (clientService != null) {
			return clientService.updateIiExpirationTime(imsi, expiryTime);
		}

		return COS_FAILURE;
	}

    /**
     * Both orderId and countryCode must be non-empty; the pair goes straight to SimPrefs, so this
     * works with no client attached.
     */
    @Override
    public int updateOrderMccForOrderId(String orderId, String countryCode) {
        if (!isCallerAuthorized()) {
            return COS_FAILURE;
        }
        
        if (TextUtils.isEmpty(orderId) || TextUtils.isEmpty(countryCode)) {
            return COS_FAILURE;
        }
        SimPrefs.getInstance().saveOrderMcc(orderId, countryCode);
        
        return COS_SUCCESS;
    }


    @Override
	public int upsertImsiTrafficStats(ImsiTrafficStats stats) {
		LogUtil.info(TAG, "upsertIiTrafficStats() getQuota= " + stats.getQuota());
		if (!isCallerAuthorized()) {
			return COS_FAILURE;
		}

		if (clientService != null) {
			return clientService.upsertIiTrafficStats(stats);
		}

		return COS_FAILURE;
	}
}
