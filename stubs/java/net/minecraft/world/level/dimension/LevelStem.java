// Stand-in for Minecraft's LevelStem: a dimension's type and generator.
package net.minecraft.world.level.dimension;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.RegistryOps;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.chunk.ChunkGenerator;

public record LevelStem(Holder<DimensionType> type, ChunkGenerator generator) {
	public static final ResourceKey<LevelStem> OVERWORLD = ResourceKey.create(Registries.LEVEL_STEM, Identifier.withDefaultNamespace("overworld"));
	public static final Codec<LevelStem> CODEC = RecordCodecBuilder.create(i -> i.group(
			RegistryOps.holder(Registries.DIMENSION_TYPE, DimensionType.CODEC).fieldOf("type").forGetter(LevelStem::type),
			ChunkGenerator.CODEC.fieldOf("generator").forGetter(LevelStem::generator)).apply(i, LevelStem::new));
}
