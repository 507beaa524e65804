// Stand-in of FML: marks an event posted on a mod's own bus.
package net.neoforged.fml.event;

public interface IModBusEvent {}
