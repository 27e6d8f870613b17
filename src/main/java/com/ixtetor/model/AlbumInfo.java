/*
 * Serializable data holder for an album entry, adding node, part, unlock and guide details to what
 * AlbumList carries. Every field is a String stored as given by its setter, except the part URL,
 * which getM_part_url passes through Util.base64decode on each read. mid is kept in this class's
 * own field through the overridden accessors.
 */
package com.ixtetor.model;

import com.ixtetor.util.Util;

import java.io.Serializable;

/**
 * Serialization only covers fields whose types are serializable; every field here is a String, so
 * a field of another type would need a serializable type too.
 */
public class AlbumInfo  extends AlbumList implements Serializable {

	private String coverUrl;
	private String guideVideoUrl;
	private String isGuided;
	private String mp_name;
	private String m_part_url;
	private String m_part_time;
	private String m_unlock_jpoint;
	private String m_type;
	private String mpid_feature;
	private String node_next_list;
	private String nodeid;
	private String node_name;
	private String mid;
	private String mpid;
	private String is_last;
	private String is_unlocked;

	public String getCoverUrl() {
		return coverUrl;
	}
	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}
	public String getGuideVideoUrl() {
		return guideVideoUrl;
	}
	public void setGuideVideoUrl(String guideVideoUrl) {
		this.guideVideoUrl = guideVideoUrl;
	}
	public String getIsGuided() {
		return isGuided;
	}
	public void setIsGuided(String isGuided) {
		this.isGuided = isGuided;
	}
	public String getMp_name() {
		return mp_name;
	}
	public void setMp_name(String mp_name) {
		this.mp_name = mp_name;
	}
	/**
	 * Returns the decoded form while the setter stores the raw one, so a value set and then read
	 * back differs; decoding runs again on every call.
	 */
	public String getM_part_url() {
		return Util.base64decode(m_part_url);
	}
	/**
	 * Expects the encoded form that the getter decodes.
	 */
	public void setM_part_url(String m_part_url) {
		this.m_part_url = m_part_url;
	}
	public String getM_part_time() {
		return m_part_time;
	}
	public void setM_part_time(String m_part_time) {
		this.m_part_time = m_part_time;
	}
	public String getM_unlock_jpoint() {
		return m_unlock_jpoint;
	}
	public void setM_unlock_jpoint(String m_unlock_jpoint) {
		this.m_unlock_jpoint = m_unlock_jpoint;
	}
	public String getM_type() {
		return m_type;
	}
	public void setM_type(String m_type) {
		this.m_type = m_type;
	}
	public String getMpid_feature() {
		return mpid_feature;
	}
	public void setMpid_feature(String mpid_feature) {
		this.mpid_feature = mpid_feature;
	}
	public String getNode_next_list() {
		return node_next_list;
	}
	public void setNode_next_list(String node_next_list) {
		this.node_next_list = node_next_list;
	}
	public String getNodeid() {
		return nodeid;
	}
	public void setNodeid(String nodeid) {
		this.nodeid = nodeid;
	}

	public String getNode_name() {
		return node_name;
	}

	public void setNode_name(final String node_name) {
		this.node_name = node_name;
	}

	/**
	 * These overrides read and write this class's own mid field, so getMid on an AlbumInfo returns
	 * what setMid stored here.
	 */
	@Override
	public String getMid() {
		return mid;
	}

	@Override
	public void setMid(String mid) {
		this.mid = mid;
	}

	public String getMpid() {
		return mpid;
	}

	public void setMpid(String mpid) {
		this.mpid = mpid;
	}

	public String getIs_last() {
		return is_last;
	}

	public void setIs_last(String is_last) {
		this.is_last = is_last;
	}

	public String getIs_unlocked() {
		return is_unlocked;
	}

	public void setIs_unlocked(String is_unlocked) {
		this.is_unlocked = is_unlocked;
	}
	

}
