/*
 * Builds a PopupMenu from a menu resource. Before inflating it, the code uses reflection to ask
 * the menu's internal popup helper to show item icons, which PopupMenu leaves hidden by default.
 */
package com.lanvatro.sky;

import android.content.Context;
import android.view.View;
import android.widget.PopupMenu;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class DjiModels {
    public static PopupMenu makePopup(Context context, View v, int resId) {
        PopupMenu popup = new PopupMenu(context, v);
        try {
            // Scans the declared fields for one named mPopup. If none matches, the loop ends and
            // the menu keeps its default, iconless look.
            Field[] fields = popup.getClass().getDeclaredFields();
            for (Field field : fields) {
                if ("mPopup".equals(field.getName())) {
                    field.setAccessible(true);
                    Object menuPopupHelper = field.get(popup);
                    Class<?> classPopupHelper = Class.forName(menuPopupHelper
                            .getClass().getName());
                    Method setForceIcons = classPopupHelper.getMethod(
                            "setForceShowIcon", boolean.class);
                    setForceIcons.invoke(menuPopupHelper, true);
                    break;
                }
            }
        } catch (Exception e) {
            // Any reflection failure, such as a missing class, method or access, is only printed.
            // The menu is still inflated and returned, just without forced icons.
            e.printStackTrace();
        }
        popup.getMenuInflater()
                .inflate(resId, popup.getMenu());
        return popup;
    }
}
