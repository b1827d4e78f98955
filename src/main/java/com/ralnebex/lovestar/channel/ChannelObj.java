/*
 * Immutable value for one channel: a numeric id, a display name and two drawable resource ids
 * where 0 (NOT_SET) means none; AndroidChannel stores these in its id-keyed table.
 */
package com.ralnebex.lovestar.channel;

import com.google.common.base.MoreObjects;

@SuppressWarnings("unused")
public class ChannelObj {
	public static final int   NOT_SET = 0;
	private final int         id;
	private final String      name;
	private final int         logoResource;
	private final int         startupLogoResource;

	public ChannelObj(final int id, final String name) {
		this(id, name, 0/* NOT_SET */, 0);
	}

	public ChannelObj(final int id, final String name, final int logoResource, final int startupLogoResource) {
		this.id = id;
		this.name = name;
		this.logoResource = logoResource;
		this.startupLogoResource = startupLogoResource;
	}

	public int getStartupLogoResource() {
		return startupLogoResource;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getLogoResource() {
		return logoResource;
	}

	@Override
	public String toString() {
		// Only id and name are printed; both resource ids are left out.
		return MoreObjects.toStringHelper(ChannelObj.class).add("id", id).add("name", name).toString();
	}

}
