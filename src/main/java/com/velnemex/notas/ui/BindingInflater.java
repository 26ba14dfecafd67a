package com.velnemex.notas.ui;

import android.view.LayoutInflater;

import com.velnemex.notas.databinding.ActivityCheckOutBinding;

import g.e0.b.l;
import g.e0.c.h_2;
import g.e0.c.i_2;

final class BindingInflater extends h_2 implements l<LayoutInflater, ActivityCheckOutBinding> {
    public static final BindingInflater INSTANCE = new BindingInflater();

    BindingInflater() {
        super(1, ActivityCheckOutBinding.class, "inflate", "inflate(Landroid/view/LayoutInflater;)Lcom/velnemex/notas/databinding/ActivityCheckOutBinding;", 0);
    }

    @Override
    public final ActivityCheckOutBinding invoke(LayoutInflater layoutInflater) {
        i_2.e(layoutInflater, "p1");

        return ActivityCheckOutBinding.inflate(layoutInflater);
    }
}
