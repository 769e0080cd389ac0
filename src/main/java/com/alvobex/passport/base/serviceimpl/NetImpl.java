/*
 * Implements INetService by handing out the instances from ArchivesHostConfig.getInstance() and
 * PassportHostConfig.getInstance(), so callers reach the host settings through this service.
 */
package com.alvobex.passport.base.serviceimpl;

import pass.service.net.host.ArchivesHostConfig;
import pass.service.net.host.PassportHostConfig;

import service.interfaces.pass.INetService;

public class NetImpl implements INetService {

    @Override
    public ArchivesHostConfig getCityHostConfig() {
        return  ArchivesHostConfig.getInstance();
    }

    @Override
    public PassportHostConfig getSwitchStudentConfig() {
        return  PassportHostConfig.getInstance();
    }
}
