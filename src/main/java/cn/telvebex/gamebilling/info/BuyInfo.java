/*
 * Holds purchase settings read from a "resource" element and sends billing-related HTTP GET
 * requests. createDescriptor maps each element field name to a read/write pair so the schema layer
 * can create instances with newInstance and fill them. Each request method builds a one-off
 * BaseRequest subclass with the URL, the method and the callbacks, then starts it with execute().
 * The static methods report through an optional listener. requestChargeCode instead uses this
 * instance's cpId, contentId and channelId, and stores the returned charging code under the key
 * that buildChargeKey produces.
 */
package cn.telvebex.gamebilling.info;

import android.text.TextUtils;

import cn.telvebex.gamebilling.api.GameInterface;
import cn.telvebex.gamebilling.request.BaseRequest;
import cn.telvebex.gamebilling.request.RequestParams;
import cn.telvebex.gamebilling.response.ChargeCodeResponse;
import cn.telvebex.sdk.callback.BaseCallback;
import cn.telvebex.sdk.response.Response;
import cn.telvebex.sdk.schema.Element;
import cn.telvebex.sdk.schema.ElementClass;
import cn.telvebex.sdk.xml.BaseSdk;
import cn.telvebex.sdk.xml.Logger;
import cn.telvebex.sdk.xml.ResourceUtil;
import cn.telvebex.sdk.xml2.StringProperty;

public class BuyInfo extends Element
{

	private String buyUrl;
	private String buySms;
	private String smsCheckString;
	private String buySmsCode;
	private String contentId;
	private String channelId;
	private String cpId;

	public static ElementClass createDescriptor()
	{
		// Binds the class to the "resource" tag; newInstance gives the parser an empty instance
		// whose fields are all null until properties are set.
		ElementClass descriptor = new ElementClass(BuyInfo.class, "resource")
		{
			@Override
			public Element newInstance()
			{
				return new BuyInfo();
			}
		};
		// Each StringProperty reads and writes the private field directly, so logic added later to
		// the public setters would not run during parsing.
		descriptor.getFields().put("usr-buy-url", new StringProperty()
		{

			@Override
			public String getString(Element target)
			{
				return ((BuyInfo) target).buyUrl;
			}

			@Override
			public void setString(Element target, String value)
			{
				((BuyInfo) target).buyUrl = value;
			}
		});
		descriptor.getFields().put("usr-buy-sms", new StringProperty()
		{

			@Override
			public String getString(Element target)
			{
				return ((BuyInfo) target).buySms;
			}

			@Override
			public void setString(Element target, String value)
			{
				((BuyInfo) target).buySms = value;
			}
		});
		descriptor.getFields().put("sms-check-string", new StringProperty()
		{

			@Override
			public String getString(Element target)
			{
				return ((BuyInfo) target).smsCheckString;
			}

			@Override
			public void setString(Element target, String value)
			{
				((BuyInfo) target).smsCheckString = value;
			}
		});
		descriptor.getFields().put("usr-buy-smscode", new StringProperty()
		{

			@Override
			public String getString(Element target)
			{
				return ((BuyInfo) target).buySmsCode;
			}

			@Override
			public void setString(Element target, String value)
			{
				((BuyInfo) target).buySmsCode = value;
			}
		});
		// contentId, channelId and cpId are the three values requestChargeCode sends and
		// buildChargeKey joins into the charge-code key.
		descriptor.getFields().put("usr-tb-cid", new StringProperty()
		{

			@Override
			public String getString(Element target)
			{
				return ((BuyInfo) target).contentId;
			}

			@Override
			public void setString(Element target, String value)
			{
				((BuyInfo) target).contentId = value;
			}

		});
		descriptor.getFields().put("usr-tb-chid", new StringProperty()
		{

			@Override
			public String getString(Element target)
			{
				return ((BuyInfo) target).channelId;
			}

			@Override
			public void setString(Element target, String value)
			{
				((BuyInfo) target).channelId = value;
			}

		});
		descriptor.getFields().put("usr-tb-cpid", new StringProperty()
		{

			@Override
			public String getString(Element target)
			{
				return ((BuyInfo) target).cpId;
			}

			@Override
			public void setString(Element target, String value)
			{
				((BuyInfo) target).cpId = value;
			}

		});
		return descriptor;
	}

	/**
	 * Sends a GET to the given URL with no parameters. The listener receives fixed marker strings
	 * rather than the server reply or error text, and with a null listener the outcome is dropped.
	 */
	public static void sendStatInfo(final String url, final FailureListener listener)
	{
		new BaseRequest()
		{

			@Override
			public String getRequestUrl()
			{
				return url;
			}

			@Override
			public void onSuccess(Object t)
			{
				if (listener != null)
				{
					listener.onResult("[Sta info OK]");
				}
			}

			@Override
			public void onFailure(String errorMessage)
			{
				if (listener != null)
				{
					listener.onFailure("[Sta info Failure]");
				}
			}

			@Override
			public String getMethod()
			{
				return "GET";
			}

		}.execute();
	}

	/**
	 * Sends packageId as the only parameter. On success the result must be a Response, because it
	 * is cast to one to read its message; on failure the error text is passed on unchanged.
	 */
	public static void queryPackageInfo(final String url, String packageId, final FailureListener listener)
	{
		RequestParams params = new RequestParams();
		params.put("packageId", packageId);
		new BaseRequest(params)
		{

			@Override
			public String getRequestUrl()
			{
				return url;
			}

			@Override
			public void onSuccess(Object t)
			{
				if (listener != null)
				{
					listener.onResult(((Response) t).getMessage());
				}
			}

			@Override
			public void onFailure(String errorMessage)
			{
				if (listener != null)
				{
					listener.onFailure(errorMessage);
				}
			}

			@Override
			public String getMethod()
			{
				return "GET";
			}

		}.execute();
	}

	/**
	 * Only non-empty arguments become parameters, so a null or "" pi, cmwapCode or cmnetCode
	 * leaves that key out of the request.
	 */
	public static void submitVerifyCode(final String url, String pi, String cmwapCode, String cmnetCode,
			final SuccessListener listener)
	{
		RequestParams params = new RequestParams();
		if (!TextUtils.isEmpty(pi))
		{
			params.put("Pi", pi);
		}

		if (!TextUtils.isEmpty(cmwapCode))
		{
			params.put("uAccount", cmwapCode);
		}
		if (!TextUtils.isEmpty(cmnetCode))
		{
			params.put("VERICODE", cmnetCode);
		}
		// The device id is sent unless an account is given without a verify code
		if (TextUtils.isEmpty(cmwapCode) || !TextUtils.isEmpty(cmwapCode) && !TextUtils.isEmpty(cmnetCode))
		{
			// The test reduces to "cmwapCode empty or cmnetCode non-empty". For example, cmwapCode
			// "a" with cmnetCode "" skips isP and dID, while cmwapCode "" always adds them.
			params.put("isP", "0");
			params.put("dID", GameInterface.getDeviceId(false));
		}
		new BaseRequest(params)
		{

			@Override
			public String getRequestUrl()
			{
				return url;
			}

			@Override
			public void onSuccess(Object t)
			{
				// With no listener, the result is shown as a toast built from the "gc_billing_ok"
				// string resource.
				if (listener != null)
				{
					listener.onSuccess();
				}
				else
				{
					Logger.showToast(BaseSdk.getContext(), ResourceUtil.getStringId("gc_billing_ok"));
				}
			}

			@Override
			public void onFailure(String errorMessage)
			{
				if (listener != null)
				{
					// The listener gets the localized "gc_billing_fail" text, not errorMessage, so
					// the server's reason is not passed on.
					listener.onFailure(ResourceUtil.getStringOrEmpty("gc_billing_fail"));
				}
				else
				{
					Logger.showToast(BaseSdk.getContext(), ResourceUtil.getStringId("gc_billing_fail"));
				}
			}

			@Override
			public String getMethod()
			{
				return "GET";
			}

		}.execute();
	}

	public String getBuyUrl()
	{
		return buyUrl;
	}

	public String getBuySms()
	{
		return buySms;
	}

	public String getBuySmsCode()
	{
		return buySmsCode;
	}

	public String getSmsCheckString()
	{
		return smsCheckString;
	}

	public String getContentId()
	{
		return contentId;
	}

	public String getChannelId()
	{
		return channelId;
	}

	public String getCpId()
	{
		return cpId;
	}

	/**
	 * A null or empty pi sends type "1" and no pi parameter; any other pi sends type "2" together
	 * with pi. The device id and the three stored ids are sent in both cases.
	 */
	public void requestChargeCode(final String pi)
	{
		RequestParams params = new RequestParams();
		boolean paymentOnce = TextUtils.isEmpty(pi);
		params.put("type", paymentOnce ? "1" : "2");
		params.put("dId", GameInterface.getDeviceId(false));
		params.put("cpId", cpId);
		params.put("contentId", contentId);
		params.put("channelId", channelId);
		if (!paymentOnce)
		{
			params.put("pi", pi);
		}
		new BaseRequest(params)
		{

			@Override
			public String getRequestUrl()
			{
				// The path is empty; the endpoint comes from getBaseUrl below.
				return "";
			}

			@Override
			public String getBaseUrl()
			{
				return "http://billing.example/egsb/SMSCharging/sendChargingCode";
			}

			@Override
			public void onSuccess(Object t)
			{
				// A result of any other type is ignored, and no charge code is stored.
				if (t instanceof ChargeCodeResponse)
				{
					// The key is built from the same pi passed to requestChargeCode, so a later
					// lookup must use that same pi, including null.
					String key = buildChargeKey(pi);
					GameInterface.setChargeCode(key, ((ChargeCodeResponse) t).getChargingCode());
				}
			}

			@Override
			public void onFailure(String errorMessage)
			{
				// Failure is only logged; nothing tells the caller that no charge code was stored.
				Logger.log("GameBilling", errorMessage, true);
			}

			@Override
			public String getMethod()
			{
				return "GET";
			}
		}.execute();

	}

	/**
	 * Joins the values with underscores through string concatenation, so null parts appear as
	 * "null". With cpId "c", contentId "k", channelId "h" and pi "p" the result is "c_k_h_p"; with
	 * pi null it is "c_k_h_null".
	 */
	public String buildChargeKey(String pi)
	{
		return cpId + "_" + contentId + "_" + channelId + "_" + pi;
	}

	public void setBuyUrl(String buyUrl)
	{
		this.buyUrl = buyUrl;
	}

	public void setBuySms(String buySms)
	{
		this.buySms = buySms;
	}

	public void setBuySmsCode(String buySmsCode)
	{
		this.buySmsCode = buySmsCode;
	}

	public void setSmsCheckString(String smsCheckString)
	{
		this.smsCheckString = smsCheckString;
	}

	public void setContentId(String contentId)
	{
		this.contentId = contentId;
	}

	public void setChannelId(String channelId)
	{
		this.channelId = channelId;
	}

	/**
	 * Changing any of the three ids after requestChargeCode changes the key buildChargeKey gives,
	 * so the stored code is no longer found under the new key.
	 */
	public void setCpId(String cpId)
	{
		this.cpId = cpId;
	}

	/**
	 * Used by submitVerifyCode. onFailure, which that method calls, is inherited from
	 * BaseCallback.
	 */
	public static abstract class SuccessListener extends BaseCallback
	{
		public abstract void onSuccess();
	}

	/**
	 * Used by sendStatInfo and queryPackageInfo. onResult receives the success text and the
	 * inherited onFailure receives the failure text.
	 */
	public static abstract class FailureListener extends BaseCallback
	{
		public abstract void onResult(String message);
	}
}
