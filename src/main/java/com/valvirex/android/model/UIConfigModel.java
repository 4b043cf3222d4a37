/*
 * Holds a configuration reply: an account status block, a list of entrance entries and several
 * key-value maps, some with String values and some with Object values. Each getter hands back the
 * stored map, list or object itself, so callers that change what they get change this object.
 */
package com.valvirex.android.model;

import java.util.List;
import java.util.Map;

public class UIConfigModel {

	/**
	 * A lone public list with no accessors; nothing else in this class refers to it.
	 */
	public static class VirtualBgImgConfig{
		public List<String> value;
	}

	private AccountStatus accountStatus;
	private Map<String,String> cccUserConfig;
	/**
	 * Object values, so a reader must test each value's type before casting it to a string,
	 * number, map or list.
	 */
	private Map<String,Object> combinedConfig;
	/**
	 * The field name starts with capitals, so any mapper matching by field name looks for the key
	 * EOPCustomizedConfig exactly.
	 */
	private Map<String,Object> EOPCustomizedConfig;
	private Map<String,String> enterpriseConfig;
	private EntranceListBean entranceList;
	private Map<String ,Object> serverConfig;
	private Map<String ,String> uicustomization;


	public AccountStatus getAccountStatus() {
		return accountStatus;
	}

	public Map<String, String> getCccUserConfig() {
		return cccUserConfig;
	}

	public Map<String, Object> getCombinedConfig() {
		return combinedConfig;
	}

	public Map<String, Object> getEOPCustomizedConfig() {
		return EOPCustomizedConfig;
	}

	public Map<String, String> getEnterpriseConfig() {
		return enterpriseConfig;
	}

	public EntranceListBean getEntranceList() {
		return entranceList;
	}

	public Map<String, Object> getServerConfig() {
		return serverConfig;
	}

	public Map<String, String> getUicustomization() {
		return uicustomization;
	}

	public void setAccountStatus(AccountStatus accountStatus) {
		this.accountStatus = accountStatus;
	}

	public void setCccUserConfig(Map<String, String> cccUserConfig) {
		this.cccUserConfig = cccUserConfig;
	}

	public void setCombinedConfig(Map<String, Object> combinedConfig) {
		this.combinedConfig = combinedConfig;
	}

	public void setEOPCustomizedConfig(Map<String, Object> EOPCustomizedConfig) {
		this.EOPCustomizedConfig = EOPCustomizedConfig;
	}

	public void setEnterpriseConfig(Map<String, String> enterpriseConfig) {
		this.enterpriseConfig = enterpriseConfig;
	}

	public void setEntranceList(EntranceListBean entranceList) {
		this.entranceList = entranceList;
	}

	public void setServerConfig(Map<String, Object> serverConfig) {
		this.serverConfig = serverConfig;
	}

	public void setUicustomization(Map<String, String> uicustomization) {
		this.uicustomization = uicustomization;
	}

	/**
	 * Plain value holder; errorCode is a primitive int, so an unset value reads as 0 and
	 * retryLogin as false.
	 */
	public static class AccountStatus {
		private String account;
		/**
		 * Both time fields are longs, so values beyond the int range fit.
		 */
		private long clientTimeMillis;
		private int errorCode;
		private boolean retryLogin;
		private long updateTimeMillis;
		private String userMessage;

		public String getAccount() {
			return account;
		}

		public long getClientTimeMillis() {
			return clientTimeMillis;
		}

		public int getErrorCode() {
			return errorCode;
		}

		public long getUpdateTimeMillis() {
			return updateTimeMillis;
		}

		public String getUserMessage() {
			return userMessage;
		}

		public boolean isRetryLogin() {
			return retryLogin;
		}

		public void setAccount(String account) {
			this.account = account;
		}

		public void setClientTimeMillis(long clientTimeMillis) {
			this.clientTimeMillis = clientTimeMillis;
		}

		public void setErrorCode(int errorCode) {
			this.errorCode = errorCode;
		}

		public void setRetryLogin(boolean retryLogin) {
			this.retryLogin = retryLogin;
		}

		public void setUpdateTimeMillis(long updateTimeMillis) {
			this.updateTimeMillis = updateTimeMillis;
		}

		public void setUserMessage(String userMessage) {
			this.userMessage = userMessage;
		}
	}

	public static class EntranceListBean {
		/**
		 * Null until set; no empty-list default is created here.
		 */
		private List<EntranceBean> entrance;

		public List<EntranceBean> getEntrance() {
			return entrance;
		}

		public void setEntrance(List<EntranceBean> entrance) {
			this.entrance = entrance;
		}

		public static class EntranceBean {
			private String flag;
			private String name;
			/**
			 * Typed Object, so the stored value may be any object or null; callers must check its
			 * type before using it as text.
			 */
			private Object url;
			private boolean display;
			private boolean voucherGiftPermission;

			public boolean isDisplay() {
				return display;
			}

			public void setDisplay(boolean display) {
				this.display = display;
			}

			public String getFlag() {
				return flag;
			}

			public void setFlag(String flag) {
				this.flag = flag;
			}

			public String getName() {
				return name;
			}

			public void setName(String name) {
				this.name = name;
			}

			public Object getUrl() {
				return url;
			}

			public void setUrl(Object url) {
				this.url = url;
			}

			public boolean getVoucherGiftPermission() {
				return voucherGiftPermission;
			}

			public void setVoucherGiftPermission(boolean voucherGiftPermission) {
				this.voucherGiftPermission = voucherGiftPermission;
			}

			@Override
			public String toString() {
				// Prints every field; url goes through its own toString, and null strings appear
				// as 'null' inside quotes.
				return "EntranceBean{" +
						"flag='" + flag + '\'' +
						", name='" + name + '\'' +
						", url=" + url +
						", display=" + display +
						", voucherGiftPermission=" + voucherGiftPermission +
						'}';
			}
		}
	}
}
