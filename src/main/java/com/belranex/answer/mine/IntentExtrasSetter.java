/*
 * Kotlin Function1 that copies an id, name, avatar and guest flag into an Intent as extras.
 * SettingCompanion.startActivity passes it to StartActivityKt, so the values reach
 * SettingFragment's hosting activity.
 */
package com.belranex.answer.mine;

import android.content.Intent;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class IntentExtrasSetter extends Lambda<Unit> implements
    Function1<Intent, Unit> {

  public final String id;
  public final String name;
  public final String avatar;
  public final boolean guest;

  public IntentExtrasSetter(String id, String name, String avatar, boolean guest) {
    super(1);
    this.id = id;
    this.name = name;
    this.avatar = avatar;
    this.guest = guest;
  }

  @Override
  public Unit invoke(
      Intent intent) {
    applyExtras(intent);
    return Unit.INSTANCE;
  }

  /**
   * The keys must match the PARAM_ constants that SettingFragment reads back; the guest flag is
   * stored under is_guest.
   */
  public final void applyExtras(Intent intent) {
    intent.putExtra("id", this.id);
    intent.putExtra("name", this.name);
    intent.putExtra("avatar", this.avatar);
    intent.putExtra("is_guest", this.guest);
  }
}
