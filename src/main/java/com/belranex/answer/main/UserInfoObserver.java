/*
 * A shared Observer for UserBean LiveData whose onChanged does nothing with the user it receives.
 */
package com.belranex.answer.main;

import androidx.lifecycle.Observer;

import com.belranex.answer.model.UserBean;

public final class UserInfoObserver<T> implements Observer<UserBean> {
	public static final UserInfoObserver instance = new UserInfoObserver<>();

	@Override
	public final void onChanged(final UserBean user) {
	}
}
