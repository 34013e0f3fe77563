/*
 * Inspects OCC server responses for known failures. The maintenance and error checks read HTML
 * meta tags by regex. For 401 responses the body is parsed as JSON, and token errors go to
 * TokenUtils, with the failed query optionally queued. The remaining checks test the body for
 * fixed phrases or a PBIProductError entry.
 */
package com.talterio.android.hktvlib.bg.api;

import com.talterio.android.hktvlib.bg.exception.PBIProductException;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseEntity;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseEntityHelper;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseNetworkEntity;
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONArray;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * OCCExceptionHandler类
 */
public class OCCExceptionHandler {

	private final static String ERROR_TYPE_TOKEN_INVALID = "InvalidTokenError";
	
	/**
	 * Holds the body last passed to onHybrisError(String) and is replaced on each call.
	 */
	static String mHtmlString="";

	public static boolean isHybrisMaintenanceException(ResponseEntity entity) {
		boolean isMaintenanceException = false;
		if (entity != null) {
			String string = ResponseEntityHelper.getStringFromEntity(entity);
			isMaintenanceException = isHybrisMaintenanceException(string);

			// The returned message is discarded; the call records the body in mHtmlString.
			onHybrisError(entity);
		}
		return isMaintenanceException;
	}
	
	public static String onHybrisError(String resp){
		mHtmlString=resp;
		// Both localized messages are read from meta tags with these names. Either is null when
		// its tag or content attribute is missing.
		String hktv_app_error_en = getMetaFromHtml(resp, "hktv_app_error_en");
		String hktv_app_error_zh = getMetaFromHtml(resp, "hktv_app_error_zh");
		
		if (LanguageCodeUtils.getOCCLangCode() == "en") {
			return hktv_app_error_en;
		}else{
			return hktv_app_error_zh;
		}
	}

	/**
	 * * 维护异常
	 */
	public static boolean isHybrisMaintenanceException(String resp) {
		if (resp == null) {
			return false;
		}
		
		// This is an exact text match, so a different attribute order, spacing or quote style is
		// not recognized.
		return resp.contains("<meta name=\"hktv_app\" content=\"hktv_site_maintenance\">");
	}

	/**
	 * * 一个错误
	 */
	public static String onHybrisError(ResponseEntity entity) {
		return onHybrisError(ResponseEntityHelper.getStringFromEntity(entity));
	}

	// check content attribute of meta node

	public static String getContentFromMeta(String meta) {
		// Allows spaces around '=' and captures up to the next double quote. The first content
		// attribute wins.
		Pattern pattern = Pattern.compile("content *= *\"(.*?)\"");
		Matcher matcher = pattern.matcher(meta);
		if (matcher.find()) {
			return matcher.group(1);
		}
		return null;
	}

	// find meta node with the given name

	public static String getMetaFromHtml(String html, String name) {
		String tagName = name;
		// The name goes into the regex unescaped and only as a prefix, so "hktv_app_error_en" also
		// matches a longer name that starts with it. The tag ends at its first '>'. For <meta
		// name="hktv_app_error_en" content="Down"> the result is "Down".
		Pattern pattern = Pattern.compile("<meta.*?name= *\" *" + tagName + ".*?>");
		Matcher matcher = pattern.matcher(html);
		if (matcher.find()) {
			String match = matcher.group(0);
			return getContentFromMeta(match);
		}
		return null;
	}

	/**
	 * * Http异常
	 */
	public static boolean handleOCCHttpException(ResponseEntity entity, Runnable query, boolean isQuery) {
		// Only network responses carry a status code, so any other entity is reported as
		// unhandled.
		if (!(entity instanceof ResponseNetworkEntity)) {
			return false;
		}
		ResponseNetworkEntity entity2 = (ResponseNetworkEntity) entity;
		// 401 错误
		if (entity2.getHttpStatusCode() == 401) {
			// 检测是否Token错误
			boolean isTokenError = false;
			try {
				JSONArray errors = new IndiaJSONObject(entity2.getString()).getJSONArray("errors");
				if (errors != null) {
					int errorsLength = errors.length();
					// Scans errors from last to first and stops at the first one whose type equals
					// InvalidTokenError, ignoring case.
					for (int i = errorsLength - 1; i >= 0 && !isTokenError; --i) {
						JSONObject err = errors.getJSONObject(i);
						if (err != null) {
							isTokenError = err.getString("type").equalsIgnoreCase(ERROR_TYPE_TOKEN_INVALID);
						}
					}
				}
			} catch (org.json.JSONException e) {
				e.printStackTrace();
				// A 401 body that cannot be parsed is treated as a token error.
				isTokenError = true;
			}
			if (isTokenError) {
				TokenUtils.getInstance().handleOCCTokenError();
				if(isQuery){
					// The query is queued as a token waiting task only when isQuery is set. True
					// is returned either way, meaning the 401 was handled.
					TokenUtils.getInstance().addOCCTokenWaitingTask(query);;
				}
				return true;
			}
		} 
		
		// Other status codes, and 401s without a token error, are left to the caller.
		return false;
	}

	/**
	 * * 是不是PBIProduction异常
	 */
	public static Exception isPBIProductionException(ResponseEntity entity){
		boolean isPBIProductionException = false;
		if (entity != null) {
			String string = ResponseEntityHelper.getStringFromEntity(entity);
			// The substring check gates the JSON parse. Parse failures are printed and give null,
			// so null means no PBI error was found.
			isPBIProductionException = string.contains("PBIProductError");
		}
		Exception e = null;
		if(isPBIProductionException){
			try {
				e = pbiExceptionGenerator(entity);
			} catch (Exception ee) {
				ee.printStackTrace();
			}
		}
		
		return e;
	}
	
	/**
	 * * 是否是找不到产品异常
	 */
	public static boolean isProductNotFoundException(ResponseEntity entity){
		boolean isProductNotFoundException = false;
		if (entity != null) {
			String string = ResponseEntityHelper.getStringFromEntity(entity);
			// Both phrases may appear anywhere, in either order.
			isProductNotFoundException = string.contains("Product with code") && string.contains("not found");
		}
		return isProductNotFoundException;
	}
	
	/**
	 * * 是否是找不到商铺异常
	 */
	public static boolean isStoreNotFoundException(ResponseEntity entity){
		boolean isStoreNotFoundException = false;
		if (entity != null) {
			String string = ResponseEntityHelper.getStringFromEntity(entity);
			isStoreNotFoundException = string.contains("Store with the given id does not exist");
		}
		return isStoreNotFoundException;
	}
	
	private static Exception pbiExceptionGenerator(ResponseEntity entity) throws JSONException {
		String json = ResponseEntityHelper.getStringFromEntity(entity);
		if(StringUtils.isNullOrEmpty(json)){
			return null;
		}
		String type = "";
		String message = "";
		
		IndiaJSONObject object = new IndiaJSONObject(json);
		IndiaJSONArray errors = object.getJSONArray("errors");
		// Only the first error entry is read. A PBIProductException needs a non-empty type
		// containing PBIProductError and a non-empty message.
		if(errors != null && !errors.isNull(0)){
			object = errors.getJSONObject(0);
			if(!StringUtils.isNullOrEmpty(object.getString("type"))) {
				type = object.getString("type");
			}
			if(!StringUtils.isNullOrEmpty(object.getString("message"))) {
				message = object.getString("message");
			}
			if (!StringUtils.isNullOrEmpty(type) 
					&& !StringUtils.isNullOrEmpty(message)
					&& type.contains("PBIProductError")) {
				return new PBIProductException(type, message);
			}
		}
		return null;
	}

}
