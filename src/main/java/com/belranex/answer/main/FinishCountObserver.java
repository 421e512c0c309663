/*
 * A shared Observer for Integer LiveData whose onChanged ignores every value it receives.
 */
package com.belranex.answer.main;

import androidx.lifecycle.Observer;

public final class FinishCountObserver<T> implements Observer<Integer> {
	public static final FinishCountObserver instance = new FinishCountObserver<>();

	@Override
	public final void onChanged(final Integer count) {
	}
}
