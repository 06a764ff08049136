/*
 * Feature node from the server, nested through children; WorkFragment matches its title against
 * its module maps.
 */
package com.ixlevel.work.domain;

import java.io.Serializable;
import java.util.List;

/**
 * A module the server grants the user, by title, with its sub-features.
 */
public class FeaturesVo implements Serializable {
	private String feature;
	private List<FeaturesVo> children;

	public String getFeature() {
		return feature;
	}

	public List<FeaturesVo> getChildren() {
		return children;
	}
}
