/*
 * Turns an IpTvDto into an IpTvUIData by copying its icon, id, free flag, title and module id
 * unchanged.
 */
package app.constants

import garratix.tv.data.tv.models.IpTvDto
import garratix.tv.data.tv.models.IpTvUIData

object IpTvMapper : (IpTvDto) -> IpTvUIData {
    override fun invoke(dto: IpTvDto): IpTvUIData {
        return IpTvUIData(
            channelIcon = dto.channelIcon,
            id = dto.id,
            isFree = dto.isFree,
            title = dto.title,
            moduleId = dto.moduleId
        )
    }
}
