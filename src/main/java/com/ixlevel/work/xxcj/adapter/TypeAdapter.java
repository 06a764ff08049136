/*
 * Spinner adapter for collection types: rows show each type's name through toString, and two
 * lookups map a stored id back to a type and a type to its position.
 */
package com.ixlevel.work.xxcj.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ArrayAdapter;

import com.ixlevel.work.xxcj.domain.XxcjType;

import java.util.List;

/**
 * The type spinner's items, shown by name.
 */
public class TypeAdapter extends ArrayAdapter<XxcjType> {
	private final List<XxcjType> types;

	public TypeAdapter(Context context, int resource, List<XxcjType> types) {
		super(context, resource, types);
		this.types = types;
	}

	public void setDropDownLayout(int resource) {
		setDropDownViewResource(resource);
	}

	/**
	 * The type with this id, or null.
	 */
	public XxcjType getTypeById(String id) {
		if (TextUtils.isEmpty(id)) {
			return null;
		}
		for (XxcjType type : types) {
			if (id.equals(type.getId())) {
				return type;
			}
		}
		return null;
	}

	/**
	 * The position of the type, or 0 (the placeholder) when it is not in the list.
	 */
	public int indexOf(XxcjType type) {
		// List.indexOf uses equals, which XxcjType does not override, so only the very instance
		// held in this list matches; an equal copy falls back to position 0.
		int index = types.indexOf(type);
		return index < 0 ? 0 : index;
	}
}
