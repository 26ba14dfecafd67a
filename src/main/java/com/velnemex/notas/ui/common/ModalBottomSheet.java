/*
 * Shows a bottom-sheet dialog configured through its arguments bundle. Builder collects a title,
 * message, button labels, an illustration resource and button callbacks. Factory packs the texts
 * and resource into the bundle, and onViewCreated reads them back to fill and reveal each view.
 * The callbacks are not in the bundle: build sets them straight on the instance, so a sheet
 * recreated by the system falls back to the field defaults, which only dismiss.
 */
package com.velnemex.notas.ui.common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.velnemex.notas.ExtensionsKt;
import com.velnemex.notas.binding.ModalBottomSheetBinding;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ModalBottomSheet extends ViewBindingFragment<ModalBottomSheetBinding> {

    /**
     * Single shared Factory, reachable from outside only through getFactory.
     */
    private static final Factory Companion = new Factory(null);

    /**
     * Default actions only dismiss the sheet; build overwrites both fields with the Builder's
     * actions, which may be null.
     */
    private Function1<? super View, Unit> positiveAction = this::defaultPositiveAction;

    private Function1<? super View, Unit> negativeAction = this::defaultNegativeAction;

    private HashMap viewCache;

    public ModalBottomSheet() {
        super(ModalBottomSheetInflater.INSTANCE);
    }

    public static final Factory getFactory() {
        return Companion;
    }

    @Override
    public void clearViewCache() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    public final Function1<View, Unit> getNegativeAction() {
        return (Function1<View, Unit>) this.negativeAction;
    }

    public final Function1<View, Unit> getPositiveAction() {
        return (Function1<View, Unit>) this.positiveAction;
    }

    public final void setNegativeAction(Function1<? super View, Unit> action) {
        this.negativeAction = action;
    }

    public final void setPositiveAction(Function1<? super View, Unit> action) {
        this.positiveAction = action;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    private Unit defaultPositiveAction(View view) {
        dismiss();
        return Unit.INSTANCE;
    }

    private Unit defaultNegativeAction(View view) {
        dismiss();
        return Unit.INSTANCE;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Without arguments no text, button or illustration is filled in.
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Each optional element is shown only when its argument is non-null; Factory writes
            // null for every unset text, so those come back as null here.
            String title = arguments.getString("title", null);
            if (title != null) {
                getBinding().titleText.setText(title);
                ExtensionsKt.showView(getBinding().titleText);
            }
            // Read as CharSequence to match the putCharSequence call in Factory.
            CharSequence message = arguments.getCharSequence("message", null);
            if (message != null) {
                getBinding().messageText.setText(message);
                ExtensionsKt.showView(getBinding().messageText);
            }
            String positiveText = arguments.getString("positiveText", null);
            if (positiveText != null) {
                getBinding().positiveButton.setText(positiveText);
                // The listener fetches the action at click time, so setPositiveAction calls made
                // after the view exists still take effect; a null action is skipped and the sheet
                // is dismissed in every case.
                getBinding().positiveButton.setOnClickListener(it -> {
                    Function1<View, Unit> action = getPositiveAction();
                    if (action != null) {
                        action.invoke(it);
                    }
                    try {
                        dismiss();
                    } catch (Throwable ignored) {
                        // Failures while dismissing are ignored
                    }
                });
                ExtensionsKt.showView(getBinding().positiveButton);
            }
            String negativeText = arguments.getString("negativeText", null);
            if (negativeText != null) {
                getBinding().negativeButton.setText(negativeText);
                // Same pattern as the positive button, using the negative action.
                getBinding().negativeButton.setOnClickListener(it -> {
                    Function1<View, Unit> action = getNegativeAction();
                    if (action != null) {
                        action.invoke(it);
                    }
                    try {
                        dismiss();
                    } catch (Throwable ignored) {
                        // Failures while dismissing are ignored
                    }
                });
                ExtensionsKt.showView(getBinding().negativeButton);
            }
            // When no resource was set the value is 0; anything createVectorDrawable throws for an
            // id is caught below, so showView only runs after a drawable was actually set.
            int drawableRes = arguments.getInt("drawableRes", 0);
            try {
                Drawable illustration = ExtensionsKt.createVectorDrawable(requireContext(), drawableRes);
                getBinding().illustration.setImageDrawable(illustration);
                ExtensionsKt.showView(getBinding().illustration);
            } catch (Throwable ignored) {
                // The illustration stays hidden when it can't be loaded
            }
        }
    }

    /**
     * Collects settings through chained setters; build passes the texts and resource to Factory
     * and then attaches the actions, and show builds the sheet and shows it through the stored
     * FragmentManager.
     */
    public static final class Builder {
        private final Context context;
        private String title;
        private CharSequence message;
        private String positiveText;
        private String negativeText;
        private int drawableRes;
        private Function1<? super View, Unit> positiveAction;
        private Function1<? super View, Unit> negativeAction;
        private final FragmentManager manager;

        public Builder(Context context, FragmentManager manager) {
            this.context = context;
            this.manager = manager;
        }

        public Builder setDrawableRes(int drawableRes) {
            this.drawableRes = drawableRes;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        /**
         * Mirrors a call with a defaulted parameter: when the bit with value 2 is set in mask the
         * action argument is ignored and null is used; marker is never read. Example: mask 2 gives
         * setPositive(text, null), mask 0 gives setPositive(text, action).
         */
        public static Builder setPositiveDefault(Builder builder, String text, Function1 action, int mask, Object marker) {
            if ((mask & 2) != 0) {
                return builder.setPositive(text, null);
            }
            return builder.setPositive(text, action);
        }

        public Builder setPositive(String text, Function1<? super View, Unit> action) {
            this.positiveText = text;
            this.positiveAction = action;
            return this;
        }

        /**
         * The string is resolved right away with the Builder's context, not when the sheet is
         * shown.
         */
        public Builder setTitleRes(int titleRes) {
            this.title = this.context.getString(titleRes);
            return this;
        }

        public void show() {
            ModalBottomSheet sheet = build();
            // The tag is the title with spaces turned into underscores, or "sheet" when no title
            // was set; a title "Delete note" gives the tag "Delete_note", and sheets with equal
            // titles get equal tags.
            sheet.show(this.manager, (this.title == null ? "sheet" : this.title).replace(" ", "_"));
        }

        public ModalBottomSheet build() {
            // Only bundle-storable values go through Factory; the actions are set on the instance
            // afterwards.
            ModalBottomSheet sheet = ModalBottomSheet.getFactory().create(this.title, this.message, this.positiveText, this.negativeText, this.drawableRes);
            sheet.setPositiveAction(this.positiveAction);
            sheet.setNegativeAction(this.negativeAction);
            return sheet;
        }
    }

    /**
     * The public constructor that takes a DefaultConstructorMarker only delegates to the private
     * one; the marker is unused.
     */
    private static final class Factory {
        private Factory() {}

        public Factory(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Every key is written even when its value is null or 0, and onViewCreated treats those
         * values as absent.
         */
        private ModalBottomSheet create(String title, CharSequence message, String positiveText, String negativeText, int drawableRes) {
            ModalBottomSheet sheet = new ModalBottomSheet();
            Bundle bundle = new Bundle();
            bundle.putString("title", title);
            bundle.putCharSequence("message", message);
            bundle.putString("positiveText", positiveText);
            bundle.putString("negativeText", negativeText);
            bundle.putInt("drawableRes", drawableRes);
            sheet.setArguments(bundle);
            return sheet;
        }
    }
}
