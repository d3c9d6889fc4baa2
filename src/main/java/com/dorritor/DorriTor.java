/*
 * Mod entry point: the constructor registers the server and client config specs from MoveConfig
 * under their TOML file names, then attaches common setup and MoveConfig's config-event handler to
 * the mod event bus. Common setup logs a build line and queues network initialization.
 */
package com.dorritor;

import com.dorritor.net.Net;
import com.mojang.logging.LogUtils;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod(DorriTor.MODID)
public final class DorriTor {
    public static final String MODID = "dorritor";

    public DorriTor() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();

        ModLoadingContext.get().registerConfig(ModConfig.Type.SERVER, MoveConfig.SERVER_SPEC, "dorritor-server-v4.toml");
        ModLoadingContext.get().registerConfig(ModConfig.Type.CLIENT, MoveConfig.CLIENT_SPEC, "dorritor-client-v4.toml");

        modBus.addListener(this::commonSetup);
        modBus.addListener(MoveConfig::onConfigEvent);
    }

    private void commonSetup(FMLCommonSetupEvent e) {
        LogUtils.getLogger().info("[dorritor] build 2026-10-14b: run-up accel 5.5, strafe +2%, ground accel clamp, speed clamp, air low control, fall safe distance");
        // enqueueWork defers Net::init until after parallel setup, so it runs on the main thread
        // rather than a setup worker thread.
        e.enqueueWork(Net::init);
    }
}
