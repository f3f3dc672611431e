/*
 * Stores a two-corner block selection tied to one dimension. Setting either corner records that
 * dimension and an immutable form of the position. Setting a corner in a different dimension drops
 * the other corner, so both corners always share the stored dimension.
 */
package com.solladex.selection;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public class Selection {
	@Nullable
	private ResourceKey<Level> dimension;
	@Nullable
	private BlockPos first;
	@Nullable
	private BlockPos second;

	public void setFirst(ResourceKey<Level> dimension, BlockPos pos) {
		// If the new corner is in another dimension, the old second corner is discarded rather
		// than kept across dimensions.
		if (this.dimension != null && !this.dimension.equals(dimension)) {
			this.second = null;
		}

		this.dimension = dimension;
		// immutable() keeps a later change to a mutable position passed by the caller from moving
		// this corner.
		this.first = pos.immutable();
	}

	public void setSecond(ResourceKey<Level> dimension, BlockPos pos) {
		if (this.dimension != null && !this.dimension.equals(dimension)) {
			this.first = null;
		}

		this.dimension = dimension;
		this.second = pos.immutable();
	}

	public void clear() {
		this.dimension = null;
		this.first = null;
		this.second = null;
	}

	public boolean hasFirst() {
		return this.first != null;
	}

	/**
	 * True only when both corners are set, which also means both are in dimension().
	 */
	public boolean isComplete() {
		return this.first != null && this.second != null;
	}

	public boolean isEmpty() {
		return this.first == null && this.second == null;
	}

	@Nullable
	public BlockPos first() {
		return this.first;
	}

	@Nullable
	public BlockPos second() {
		return this.second;
	}

	@Nullable
	public ResourceKey<Level> dimension() {
		return this.dimension;
	}
}
