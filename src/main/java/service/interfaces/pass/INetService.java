/*
 * Supplies the passport switch-student host config and the city host config.
 */
package service.interfaces.pass;

import pass.service.net.host.ArchivesHostConfig;
import pass.service.net.host.PassportHostConfig;

public interface INetService {
    PassportHostConfig getSwitchStudentConfig();
    ArchivesHostConfig getCityHostConfig();
}
