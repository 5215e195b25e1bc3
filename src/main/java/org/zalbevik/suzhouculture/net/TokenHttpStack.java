package org.zalbevik.suzhouculture.net;

import android.content.Context;

import com.duowan.mobile.netroid.Request;
import com.duowan.mobile.netroid.NetroidError;
import com.duowan.mobile.netroid.NetworkResponse;
import com.duowan.mobile.netroid.toolbox.BasicNetwork;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

import org.zalbevik.suzhouculture.api.ApiRequest;
import org.zalbevik.suzhouculture.api.RefreshTokenRequest;
import org.zalbevik.suzhouculture.data.ApiResult;
import org.zalbevik.suzhouculture.data.DatabaseManager;
import org.zalbevik.suzhouculture.model.Account;

public class TokenHttpStack extends BasicNetwork {
    private DatabaseManager userStore;
	private ReentrantLock sessionLock;
    private Account account;
	
	public TokenHttpStack(Context context, com.duowan.mobile.netroid.stack.HttpStack stack, String defaultCharset) {
		super(stack, defaultCharset);
		userStore = DatabaseManager.getInstance(context);
		sessionLock = userStore.getLock();
		sessionLock.lock();
		account = userStore.loadLogin();
		sessionLock.unlock();
	}

	@Override
	public NetworkResponse performRequest(Request<?> request) throws NetroidError {
		boolean isToken = request instanceof ApiRequest;
		NetworkResponse baseResponse = null;
		if(isToken) {
		    ApiRequest tokenRequest = (ApiRequest)request;
		    if(tokenRequest.isEnabled()) {
		        ApiResult restResult;
		        String tokenAccess = null;
		        for(int i = 0; i < 3; i++) {
		            tokenAccess = obtainToken(tokenAccess);
		            if(tokenAccess != null) {
		                request.addHeader("token", tokenAccess);
		                NetworkResponse tempResponse = super.performRequest(request);
		                restResult = tokenRequest.parseResponse(tempResponse);
		                if(restResult.getCode() != -955) {
		                    baseResponse = tempResponse;
		                    break;
		                }
		            }
		        }
		        if(baseResponse == null) {
		            clearSession(true);
		            throw new NetroidError(-1, null);
		        }
		    } else {
		        if(isLoggedIn()) {
		            request.addHeader("token", obtainToken(null));
		        }
		        baseResponse = super.performRequest(request);
		    }
		} else {
		    baseResponse = super.performRequest(request);
		}
		return baseResponse;
	}

    private String obtainToken(String tokenAccess) throws NetroidError{
        String tokenRefresh = null;
        sessionLock.lock();
        try {
            if(account.getAccessToken() != null) {
                if(!account.getAccessToken().equals(tokenAccess)) {
                    tokenRefresh = account.getAccessToken();
                } else {
                    account.setAccessToken(null);
                }
            }
            if((tokenRefresh == null || account.getAccessToken() == null)) {
                if(account.getRefreshToken() == null) {
                    clearSession(false);
                    throw new NetroidError(-1, null);
                }
                if(refreshToken()) {
                    tokenRefresh = account.getAccessToken();
                }
            }
        } finally {
            sessionLock.unlock();
        }
        return tokenRefresh;
    }

    private boolean refreshToken() throws NetroidError{
        Map<String, String> params = new HashMap<String, String>();
        params.put("login_mode", "android");
        if(account.getRefreshToken() != null) {
            params.put("refresh_token", account.getRefreshToken());
        }
        RefreshTokenRequest refreshRequest = new RefreshTokenRequest(params, null);
        NetworkResponse baseResponse = super.performRequest(refreshRequest);
        ApiResult restResult = refreshRequest.parseRefreshResponse(baseResponse);
        boolean isRefresh = false;
        if(restResult != null) {
            if(restResult.getCode() == -954) {
                getSavedCredentials();
            } else if(restResult.getCode() == 0) {
                Account refresh = restResult.getData(Account.class);
                account.setRefreshToken(refresh.getRefreshToken());
                account.setAccessToken(refresh.getAccessToken());
                sessionLock.lock();
                userStore.saveLogin(account);
                sessionLock.unlock();
                isRefresh = true;
            }
        }
        return isRefresh;
    }

    public String[] getSavedCredentials() {
		sessionLock.lock();
		try {
			String[] credentials = new String[]{this.account.getMobile(), this.account.getPassword()};
			clearSession(false);
			return credentials;
		} finally {
			sessionLock.unlock();
		}
	}
	
	private void clearSession(boolean lockable) {
		if(lockable) {
			sessionLock.lock();
		}
		try {
			account = new Account();
			userStore.saveLogin(account);
		} finally {
			if(lockable) {
				sessionLock.unlock();
			}
		}
	}
	
	public boolean isLoggedIn() {
		sessionLock.lock();
		try {
			return account.getAccessToken() != null && account.getRefreshToken() != null && account.getOpenId() != null;
		} finally {
			sessionLock.unlock();
		}
	}

    public void setAccount(Account account) {
        sessionLock.lock();
        this.account = account;
        userStore.saveLogin(account);
        sessionLock.unlock();
    }
}
