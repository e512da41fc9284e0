// Stand-in for xUtils 2's ViewUtils (not served here): inject(View) fills the view's @ViewInject
// fields and wires its @OnClick methods, by reflection over the view's own classes (up to the
// android.* framework classes), looking each id up with view.findViewById.
package com.lidroid.xutils;

import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ViewUtils {

	public static void inject(View view) {
		// Only @ViewInject fields and @OnClick methods are handled, where xUtils 2's inject also
		// fills @ResInject fields and wires its other event annotations, such as @OnLongClick.
		for (Class<?> c = view.getClass(); c != null && !c.getName().startsWith("android."); c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				ViewInject inject = field.getAnnotation(ViewInject.class);
				if (inject == null) continue;
				View found = view.findViewById(inject.value());
				if (found == null) continue;
				try {
					field.setAccessible(true);
					field.set(view, found);
				} catch (IllegalAccessException e) {
					throw new RuntimeException(e);
				}
			}
			for (Method method : c.getDeclaredMethods()) {
				OnClick onClick = method.getAnnotation(OnClick.class);
				if (onClick == null) continue;
				method.setAccessible(true);
				for (int id : onClick.value()) {
					View found = view.findViewById(id);
					if (found != null) found.setOnClickListener(new MethodClick(view, method));
				}
			}
		}
	}

	private static class MethodClick implements View.OnClickListener {
		private final Object target;
		private final Method method;

		MethodClick(Object target, Method method) {
			this.target = target;
			this.method = method;
		}

		@Override
		public void onClick(View v) {
			try {
				method.invoke(target, v);
			} catch (InvocationTargetException e) {
				Throwable cause = e.getCause();
				if (cause instanceof RuntimeException) throw (RuntimeException) cause;
				if (cause instanceof Error) throw (Error) cause;
				throw new RuntimeException(cause);
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		}
	}
}
