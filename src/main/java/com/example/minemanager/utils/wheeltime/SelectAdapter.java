/*
 * Feeds a wheel with the names of ViewSpotPojo items and lets the caller look up the id at a
 * chosen wheel position.
 */
package com.example.minemanager.utils.wheeltime;

import java.util.List;

import com.example.minemanager.pojo.ViewSpotPojo;

/**
 * 景点类别选择轮的适配器：显示名称，另可取id
 */
public class SelectAdapter implements WheelAdapter {
	private List<ViewSpotPojo> list;

	public SelectAdapter(List<ViewSpotPojo> list) {
		this.list = list;
	}

	@Override
	public int getItemsCount() {
		return list.size();
	}

	@Override
	public String getItem(int index) {
		return list.get(index).getName();
	}

	/** 取给定位置的类别id */
	public int getItemid(int index) {
		return list.get(index).getId();
	}

	@Override
	public int getMaximumLength() {
		// Returns the longest name's length in characters, which the wheel uses for its measured
		// width; null names are skipped, and an empty list gives 0.
		int max = 0;
		for (ViewSpotPojo pojo : list) {
			if (pojo.getName() != null) {
				max = Math.max(max, pojo.getName().length());
			}
		}
		return max;
	}
}
