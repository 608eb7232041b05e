package com.google.android.gms.common.internal.v;

import c.a.b.a.g.i;

import com.google.android.gms.common.api.internal.l;
import com.google.android.gms.common.internal.q;

final class b_2 implements l {
  private final q a;

  b_2(q a) {
    this.a = a;
  }

  @Override
  public final void a(Object clientArg, Object taskArg) {
    e client = (e) clientArg;
    i taskSource = (i) taskArg;
    client.C().g2(this.a);
    // Completes the task with a null result, only after the data has been passed on through
    // g2.
    taskSource.c(null);
  }
}
