// Stand-in for NeoForge 21.1: marks the types a mod can register as extension points.
package net.neoforged.fml;

public interface IExtensionPoint {}
