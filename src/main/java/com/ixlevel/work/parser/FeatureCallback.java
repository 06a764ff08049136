/*
 * Parses the feature list JSON into FeaturesVo objects; parse only forwards to parseFeatures,
 * which callers can also use directly.
 */
package com.ixlevel.work.parser;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixlevel.parser.JsonParser;
import com.ixlevel.work.domain.FeaturesVo;

import java.util.List;

/**
 * Parses the feature list: a JSON array of {feature, children}.
 */
public class FeatureCallback extends JsonParser<List<FeaturesVo>> {
	@Override
	public List<FeaturesVo> parse(String json) throws Exception {
		return parseFeatures(json);
	}

	public List<FeaturesVo> parseFeatures(String json) throws Exception {
		// The anonymous TypeToken keeps the List<FeaturesVo> element type, which a plain class
		// literal would lose to erasure.
		return new Gson().fromJson(json, new TypeToken<List<FeaturesVo>>() {
		}.getType());
	}
}
